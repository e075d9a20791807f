/*
 * Mutable bean of three strings, content, custom payload and title. They are exposed both as
 * public fields and through getters and setters, so callers may use either. Unlike most beans here
 * it does not extend LYTBaseBean.
 */
package com.brirador.cj.bean;

public class CJPushMessage {

    public String content; //推送内容
    public String custom; //自定义消息
    public String title; //标题

    public String getContent() {
        return content;
    }

    public String getCustom() {
        return custom;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
