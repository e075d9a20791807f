package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Text message: the text itself goes on the wire.
 */
public class LYTZTextMessageBody extends LYTZMessageBody implements Serializable {
    private String text;

    public LYTZTextMessageBody(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getMessageType() {
        // The type code of a text message. The text is fixed at construction and has no setter.
        return "1001";
    }
}
