/*
 * Event bean with no data, so only its class tells it apart.
 */
package com.dortevo.sdk.EventBusBean;

public class NoticeErrorBean extends BaseEventBusBean {
}
