package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * "pushAcceptInfo": an agent accepted (or queued) the session.
 */
public class PushAcceptInfoRsp extends ChatServerMsg {
    /**
     * Null when the push carries no content.
     */
    private ChatMessage content;

    public ChatMessage getContent() {
        return content;
    }

    public void setContent(ChatMessage content) {
        this.content = content;
    }
}
