package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A group setting change: the group (targetId) and the new state.
 */
public class LYTOGroup extends LYTBaseBean {
    /**
     * The group's id; the change in state applies to this group only.
     */
    private String targetId;
    private String state;

    public String getTargetId() {
        return targetId;
    }

    public String getState() {
        return state;
    }
}
