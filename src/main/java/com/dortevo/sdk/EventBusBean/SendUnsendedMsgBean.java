/*
 * Event bean with no fields, so only its class tells it apart.
 */
package com.dortevo.sdk.EventBusBean;

public class SendUnsendedMsgBean extends BaseEventBusBean {
}
