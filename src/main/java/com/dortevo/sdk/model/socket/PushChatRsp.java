package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * "pushChat": a chat message pushed to the visitor.
 */
public class PushChatRsp extends ChatServerMsg {
    private ChatMessage content;

    /**
     * Null when the push carries no content.
     */
    public ChatMessage getContent() {
        return content;
    }

    public void setContent(ChatMessage content) {
        this.content = content;
    }
}
