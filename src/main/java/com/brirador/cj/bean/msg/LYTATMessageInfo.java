/*
 * Serializable holder for one entry of an @ message body. It keeps a tips-all marker, a type,
 * content text, and two string lists of ids and names, each behind a plain getter and setter.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

public class LYTATMessageInfo implements Serializable {

    /**
     * Kept as a String, not a boolean, so whatever value the sender supplies passes through
     * unchanged.
     */
    private String isTipsAll;
    private String type;
    private String content;
    private List<String> ids;
    private List<String> names;


    public String getIsTipsAll() {
        return isTipsAll;
    }

    public void setIsTipsAll(String isTipsAll) {
        this.isTipsAll = isTipsAll;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getIds() {
        return ids;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getIds.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
