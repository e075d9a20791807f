package com.brirador.cj.bean.msg;

/**
 * Lawyer order message: a text, read as a text body.
 */
public class LYTZLosesMessageBody extends LYTZTextMessageBody {

    public LYTZLosesMessageBody(String text) {
        super(text);
    }

    /**
     * Overrides the text code so this body goes out as 3997 even though it is a text body.
     */
    @Override
    public String getMessageType() {
        return "3997";
    }
}
