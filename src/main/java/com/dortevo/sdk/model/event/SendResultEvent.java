package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;
import com.dortevo.sdk.model.ChatMessage;

/**
 * The send state of a message changed (sent or failed).
 */
public class SendResultEvent extends BaseEvent {
    private ChatMessage message;

    /**
     * The event carries no outcome flag; read the message's send state to tell sent from failed.
     */
    public SendResultEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
