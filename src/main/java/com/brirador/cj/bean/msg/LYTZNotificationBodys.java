package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * The notice list of a group.
 */
public class LYTZNotificationBodys extends LYTZMessageBody implements Serializable {
    private List<LYTZNotificationBody> lytzNotificationBodies;

    /**
     * The list is kept as passed, not copied, so later changes to it show through.
     */
    public LYTZNotificationBodys(List<LYTZNotificationBody> lytzNotificationBodies) {
        this.lytzNotificationBodies = lytzNotificationBodies;
    }

    public List<LYTZNotificationBody> getLytzNotificationBodies() {
        return lytzNotificationBodies;
    }

    @Override
    public String getMessageType() {
        // The type code of a notice list. A single notice uses 2581.
        return "2580";
    }
}
