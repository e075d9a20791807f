/*
 * Public-field bean carrying a message type, session id, text content and a long chat index.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJMResult extends LYTBaseBean {
    public String messageType;
    public String sessionId;
    public String content;
    public long chatIndex;
}
