package com.brirador.cj.bean.msg;

import com.brirador.cj.cj.utils.LYTGsonUtil;

import java.io.Serializable;

/**
 * A message of the app's own type: any content, sent under the type the app gives.
 */
public class LYTZOwnMessageBody extends LYTZMessageBody implements Serializable {
    private Object content;

    public LYTZOwnMessageBody(Object content, String messageType) {
        this.content = content;
        // The caller's type replaces whatever type the base class would report.
        this.messageType = messageType;
    }

    public LYTZOwnMessageBody(Object content) {
        // Without a type, messageType keeps the value the base class starts with.
        this.content = content;
    }

    /**
     * A String as it is, any other content as JSON.
     */
    public String getContext() {
        // A String is returned as it is, so it is not quoted again as a JSON string. Null is not a
        // String, so it goes through Gson, which returns the text null.
        return content instanceof String ? (String) content : LYTGsonUtil.toJsonString(content);
    }
}
