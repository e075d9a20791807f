/*
 * A comment body that reuses the text body and passes its text straight up.
 */
package com.brirador.cj.bean.msg;

/**
 * 评论消息
 */
public class LYTZCommentMessageBody extends LYTZTextMessageBody {

    public LYTZCommentMessageBody(String text) {
        super(text);
    }
}
