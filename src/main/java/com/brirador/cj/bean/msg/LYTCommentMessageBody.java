/*
 * A LYTTextMessageBody subtype built from a content string, which it passes straight to the parent
 * constructor.
 */
package com.brirador.cj.bean.msg;

public class LYTCommentMessageBody extends LYTTextMessageBody {

    protected LYTCommentMessageBody(String content) {
        super(content);
    }
}
