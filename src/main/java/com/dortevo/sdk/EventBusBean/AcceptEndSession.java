package com.dortevo.sdk.EventBusBean;

import com.dortevo.sdk.model.ChatMessage;

/**
 * The agent ended the session; carries the closing message.
 */
public class AcceptEndSession extends BaseEventBusBean {
    private ChatMessage message;

    /**
     * The closing message is kept as given and returned unchanged.
     */
    public AcceptEndSession(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
