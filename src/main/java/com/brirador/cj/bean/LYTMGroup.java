package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * A group as the group requests send it and the group notices carry it: the group, its owner and
 * members, the member lists of an add or removal, the role of a manager change, a notice (title,
 * content, attachments) and a setting's state.
 */
public class LYTMGroup extends LYTBaseBean {
    /**
     * One shape serves every group request and notice, so most fields are null or 0 in any one
     * instance. Read only those the notice type fills.
     */
    public String groupId;
    public String groupName;
    public String groupPicture;
    public String groupOwnerId;
    public String newOwnerId;
    public String manageId;
    public int memberCount;
    public int roleLevel;
    public String userId;
    public List<String> userIds;
    public List<String> userNames;
    public List<String> deleteUserIds;
    public List<String> delUserNames;
    public List<LYTGroupMember> members;
    public long maxIndex;
    public String state;
    public String noticeId;
    public String notificationId;
    public String targetId;
    public String title;
    public String content;
    public String attach;
    public List<LYTNotificationAttach> lytNotificationAttaches;
}
