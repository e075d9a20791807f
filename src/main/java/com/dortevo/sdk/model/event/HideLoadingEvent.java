/*
 * Event with no fields of its own, so its type alone is the signal.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;

public class HideLoadingEvent extends BaseEvent {
}
