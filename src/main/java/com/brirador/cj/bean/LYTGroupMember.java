package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A member of a group: the user, its name, its role level (0 member, 1 owner, 2 manager, as the
 * group requests give them) and its position.
 */
public class LYTGroupMember extends LYTBaseBean {
    private String userId;
    private String userName;
    /**
     * An absent roleLevel reads as 0, so such a member counts as a plain member.
     */
    private int roleLevel;
    private String position;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getPosition() {
        return position;
    }
}
