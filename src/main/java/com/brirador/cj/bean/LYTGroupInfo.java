package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A group of the user's group list: its id, name, picture, owner and member count.
 */
public class LYTGroupInfo extends LYTBaseBean {
    /**
     * There are no setters because these fields are filled from JSON by reflection. memberCount
     * stays 0 when its key is missing.
     */
    private String groupId;
    private String groupName;
    private String groupPicture;
    private String groupOwnerId;
    private int memberCount;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPicture() {
        return groupPicture;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
