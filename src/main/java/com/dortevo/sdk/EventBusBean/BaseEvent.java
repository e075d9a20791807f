/*
 * Serializable event bean that adds no members to its parent class.
 */
package com.dortevo.sdk.EventBusBean;

import java.io.Serializable;

public class BaseEvent extends BaseEventBusBean implements Serializable{
	
}
