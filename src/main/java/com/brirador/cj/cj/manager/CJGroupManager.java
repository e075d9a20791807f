package com.brirador.cj.cj.manager;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTNotificationAttach;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.bean.group.CJSubmintVoting;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.CreateGroupListener;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJGroupListener;
import com.brirador.cj.listener.CJNoticeListener;
import com.brirador.cj.subscribe.ActivityInfoSubscribeOn;
import com.brirador.cj.subscribe.ActivityListSubscribeOn;
import com.brirador.cj.subscribe.ActivityVoterSubscribeOn;
import com.brirador.cj.subscribe.AddActivitySubscribeOn;
import com.brirador.cj.subscribe.AddMemebersGroupSetSubscribeOn;
import com.brirador.cj.subscribe.AddNoticesSubscribeOn;
import com.brirador.cj.subscribe.CreateActivitySubscribeOn;
import com.brirador.cj.subscribe.CreateGroupSubscribeOn;
import com.brirador.cj.subscribe.CreateVotingsSubscribeOn;
import com.brirador.cj.subscribe.DeleteActivitySubscribeOn;
import com.brirador.cj.subscribe.DeleteMembersGroupSetSubscribeOn;
import com.brirador.cj.subscribe.DeleteNoticeSubscribeOn;
import com.brirador.cj.subscribe.DeleteVotingSubscribeOn;
import com.brirador.cj.subscribe.DissolveGroupSetSubscribeOn;
import com.brirador.cj.subscribe.GrantGroupManagerSubscribeOn;
import com.brirador.cj.subscribe.GroupExitSubscribeOn;
import com.brirador.cj.subscribe.GroupListSubscribeOn;
import com.brirador.cj.subscribe.GroupMemberSubscribeOn;
import com.brirador.cj.subscribe.GroupNoticesSubscribeOn;
import com.brirador.cj.subscribe.GroupOwnerSubscribeOn;
import com.brirador.cj.subscribe.LocalGroupListSubscribeOn;
import com.brirador.cj.subscribe.LocalGroupMembersSubscribeOn;
import com.brirador.cj.subscribe.ModifyGroupSetSubscribeOn;
import com.brirador.cj.subscribe.ModifyNoticeStateSubscribeOn;
import com.brirador.cj.subscribe.NoticeFromNoticeIdSubscribeOn;
import com.brirador.cj.subscribe.SubmitVotingsSubscribeOn;
import com.brirador.cj.subscribe.ThemeImageSubscribeOn;
import com.brirador.cj.subscribe.UpdateGroupSubscribeOn;
import com.brirador.cj.subscribe.VotingAbstentionSubscribeOn;
import com.brirador.cj.subscribe.VotingListSubscribeOn;
import com.brirador.cj.subscribe.VotingsSubscribeOn;
import com.brirador.cj.utils.CJMd5Utils;
import com.brirador.cj.utils.LYTFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群模块
 */

public class CJGroupManager extends CJBaseManager implements GroupManagerImpl {
    /**
     * Listeners are kept in a copy-on-write list, so add, remove and contains are each atomic and
     * the for-each loops that dispatch events iterate a snapshot that a concurrent add or remove
     * does not disturb.
     */
    private List<CJGroupListener> cjGroupListeners = new CopyOnWriteArrayList<CJGroupListener>();
    /**
     * Notice listeners follow the same rules as group listeners: no nulls, no duplicates, and
     * iteration over a snapshot.
     */
    private List<CJNoticeListener> cjNoticeListeners = new CopyOnWriteArrayList<CJNoticeListener>();

    @Override
    public void bindListener(LYTListener listener) {

    }

    /**
     * Ignores a null listener and one already present by equals, so the same listener registered
     * twice still gets each event once.
     */
    @Override
    public final void addGroupListener(CJGroupListener cjGroupListener) {
        if (cjGroupListener != null && !cjGroupListeners.contains(cjGroupListener)) {
            cjGroupListeners.add(cjGroupListener);
        }
    }

    /**
     * Removing a null listener or one that was never added does nothing.
     */
    @Override
    public final void removeGroupListener(CJGroupListener cjGroupListener) {
        if (cjGroupListener != null && cjGroupListeners.contains(cjGroupListener)) {
            cjGroupListeners.remove(cjGroupListener);
        }
    }

    @Override
    public final GroupManagerImpl addMemebers(String groupId, List<String> userIds, List<String> userNames) {
        // Adds members to an existing group as the current user; userIds holds user ids and userNames the
        // matching names, passed through without checking sizes or nulls.
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        lytmGroup.userIds = userIds;
        lytmGroup.userNames = userNames;
        // Only builds the request; the returned subscribe object receives the request together
        // with the config and session manager, and nothing is sent in this method.
        return new AddMemebersGroupSetSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    /**
     * Checks its input before building anything, and appends the current user to the caller's list
     * so the creator becomes a member of the new group.
     */
    @Override
    public GroupManagerImpl createGroup(String name, List<String> list, String Picture) {
        LYTMGroup lytmGroup = new LYTMGroup();
        // TextUtils.isEmpty is true for both null and "", so either name makes this throw
        // NullPointerException rather than IllegalArgumentException.
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("groupName is null");
        }
        if (list == null || list.size() == 0) {
            throw new NullPointerException("userIds is null");
        }
        // Mutates the caller's list: ["a","b"] becomes ["a","b",<current user>]. An unmodifiable
        // list throws UnsupportedOperationException here, and a list that already holds the
        // current user ends up with that id twice.
        list.add(mSocialConfig.getUserId());
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupName = name;
        lytmGroup.userIds = list;
        lytmGroup.groupPicture = Picture;
        CreateGroupSubscribeOn createGroupSubscribeOn = new CreateGroupSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
        // Create-group and create-activity requests get the file manager through a setter; the
        // addNotices requests receive it through their constructor.
        createGroupSubscribeOn.setFileManager(mFileManager);
        return createGroupSubscribeOn;
    }

    @Override
    public final GroupManagerImpl deleteMembers(String groupId, List<String> userIds, List<String> userNames) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        // Removal ids go into deleteUserIds and delUserNames, not userIds and userNames, so the
        // same LYTMGroup type carries different fields per request.
        lytmGroup.deleteUserIds = userIds;
        lytmGroup.delUserNames = userNames;
        return new DeleteMembersGroupSetSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl dissolveGroup(String groupId) {
        // 解散群
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.groupId = groupId;
        // Only the group id is set here; unlike most requests in this class, no user id goes into
        // the request.
        return new DissolveGroupSetSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl grantGroupManager(String groupId, String roleUserId,
                                                    int roleLevel) {
        // 授权 群管理员
        LYTMGroup lytmGroup = new LYTMGroup();
        // Takes the user id from the inherited getUseId() rather than from mSocialConfig as the
        // other builders do.
        lytmGroup.userId = getUseId();
        lytmGroup.groupId = groupId;
        // The user being granted a role goes into newOwnerId, the same field groupOwner uses for
        // the new owner; roleLevel is passed through unchecked.
        lytmGroup.newOwnerId = roleUserId;
        lytmGroup.roleLevel = roleLevel;
        return new GrantGroupManagerSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    /**
     * Receives (groupId, groupPicture, groupName) but calls the listener with (groupId, groupName,
     * groupPicture), so the argument order differs between the two interfaces.
     */
    @Override
    public void onUpdateGroupInfo(final String groupId, final String groupPicture, final String groupName) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                // Each listener gets its own posted Runnable, so one listener that throws does not
                // stop the posts to the others; the final parameters are captured for the later
                // run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupListener.onUpdateGroup(groupId, groupName, groupPicture);
                    }
                });
            }
        }
    }

    @Override
    public void updateGroupOwner(final String groupId, final String newOwnerId) {
        // Same per-listener posting as the other callbacks, here forwarding an ownership change.
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupListener.updateGroupOwner(groupId, newOwnerId);
                    }
                });
            }
        }
    }

    @Override
    public final GroupManagerImpl groupExit(String groupId) {
        // 退群
        if (TextUtils.isEmpty(groupId)) {
            // A null or empty group id throws before any request is built.
            throw new NullPointerException("groupId  is null");
        }
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        return new GroupExitSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupList() {
        // 群列表
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        // Only the current user id is sent; the group list is looked up per user.
        return new GroupListSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupLocalMembers(String groupId) {
        // 本地群成员
        return null;
    }

    @Override
    public final GroupManagerImpl myGroups() {
        // 当前用户加入的群列表
        return null;
    }

    @Override
    public final GroupManagerImpl groupMembers(String groupId) {
        // 群成员
        LYTMGroup lytmGroup = new LYTMGroup();
        // Sets both the group id and the requesting user.
        lytmGroup.groupId = groupId;
        lytmGroup.userId = mSocialConfig.getUserId();
        return new GroupMemberSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupOwner(String groupId, String ownerId) {
        // 转让群主
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        // The new owner id goes into newOwnerId, the same field grantGroupManager uses for the
        // granted user.
        lytmGroup.newOwnerId = ownerId;
        return new GroupOwnerSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final void listener(CreateGroupListener<String> createGroupListener) {
        // Compiles only because CreateGroupListener is assignable to LYTListener; takes the same
        // path as listener(LYTListener).
        bindListener(createGroupListener);
    }

    @Override
    public final GroupManagerImpl localConversation() {
        // 本地群列表
        return new LocalGroupListSubscribeOn(null, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl modifyGroupSet(String groupId,
                                                 String value) {
        // 修改群设置
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        // The setting value is carried in the request's state field.
        lytmGroup.state = value;
        return new ModifyGroupSetSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl selfManagerdGroups() {
        // 当前用户管理的群列表
        return null;
    }

    @Override
    public final void setConfig(SocialConfig socialServerConfig) {
        // Builders read the user id from this config each time they run, so a replacement applies
        // to every request built afterwards.
        this.mSocialConfig = socialServerConfig;
    }

    @Override
    public void setFileManager(FileManagerImpl fileManager) {
        // Requests keep the file manager they were given at build time, so a new one applies only
        // to requests built afterwards.
        this.mFileManager = fileManager;
    }

    @Override
    public final GroupManagerImpl updateGroup(String groupId, String groupName,
                                              String groupImg) {
        // 修改群
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        lytmGroup.groupName = groupName;
        lytmGroup.groupPicture = groupImg;
        // Name and picture are passed as given; null values are not filtered here.
        return new UpdateGroupSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public void setManager(SessionManagerImpl manager) {
        // The session manager set here goes into every request built later and is read by
        // getGroupInfoByGroupId.
        setSessionManager(manager);
    }

    @Override
    public final GroupManagerImpl addNotices(String title, String content, String targetId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.title = title;
        lytmGroup.content = content;
        // This text-only overload sets attach to the empty string and leaves the attachment list
        // unset.
        lytmGroup.attach = "";
        lytmGroup.targetId = targetId;
        return new AddNoticesSubscribeOn(mFileManager, lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl addNotices(String title, String content, List<String> filePathList, String targetId) {
        if (filePathList == null || filePathList.size() < 0) {
            return null;
        }
        List<LYTNotificationAttach> lytNotificationAttachList = new ArrayList<LYTNotificationAttach>();
        // Each path produces one attachment, in list order, whose name, extension, MD5 and size
        // come from the file utilities on the calling thread, plus the path kept as the local URL.
        for (String filePath : filePathList) {
            LYTNotificationAttach lytNotificationAttach = new LYTNotificationAttach();
            lytNotificationAttach.setFileName(LYTFileUtils.getFileName(filePath));
            lytNotificationAttach.setFileType(LYTFileUtils.getFileExtension(filePath));
            lytNotificationAttach.setFileMD5(CJMd5Utils.getFileMd5(filePath));
            lytNotificationAttach.setFileSize(LYTFileUtils.getFileSize(filePath));
            lytNotificationAttach.setLocalURL(filePath);
            // The creation time is the current epoch milliseconds as a decimal string, taken
            // separately for each attachment, so attachments in one notice may differ by a few
            // milliseconds.
            lytNotificationAttach.setCreateTime(System.currentTimeMillis() + "");
            lytNotificationAttachList.add(lytNotificationAttach);
        }
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.title = title;
        lytmGroup.content = content;
        lytmGroup.targetId = targetId;
        // This overload sets the attachment list and leaves attach unset, the reverse of the
        // text-only overload.
        lytmGroup.lytNotificationAttaches = lytNotificationAttachList;
        return new AddNoticesSubscribeOn(mFileManager, lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl modifyNoticeState(String targetId, String notificationId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.targetId = targetId;
        // Identifies the notice by the target and notification ids together with the current user.
        lytmGroup.notificationId = notificationId;
        return new ModifyNoticeStateSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl getGroupNotices(String groupId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.groupId = groupId;
        lytmGroup.userId = mSocialConfig.getUserId();
        // Asks for a group's notices on behalf of the current user.
        return new GroupNoticesSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl getNoticeFromNoticeId(String targetId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        // The parameter named targetId is stored as noticeId, and no user id is set.
        lytmGroup.noticeId = targetId;
        return new NoticeFromNoticeIdSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl deleteNotice(String groupId, String notificationId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.notificationId = notificationId;
        lytmGroup.groupId = groupId;
        // Carries only the group and notification ids, with no user id.
        return new DeleteNoticeSubscribeOn(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void addNoticeListener(CJNoticeListener cjNoticeListener) {
        // Same rules as addGroupListener: nulls and duplicates are ignored.
        if (cjNoticeListener != null && !cjNoticeListeners.contains(cjNoticeListener)) {
            cjNoticeListeners.add(cjNoticeListener);
        }
    }

    @Override
    public void removeNoticeListener(CJNoticeListener cjNoticeListener) {
        // A null or unregistered notice listener makes this a no-op.
        if (cjNoticeListener != null && cjNoticeListeners.contains(cjNoticeListener)) {
            cjNoticeListeners.remove(cjNoticeListener);
        }
    }

    @Override
    public void listener(LYTListener lytListener) {
        // Forwards to bindListener, the same path the CreateGroupListener overload uses.
        bindListener(lytListener);
    }


    @Override
    public void onSynNoticeFromGroup(final String groupId, final String message, final String noticeId) {
        // Posts one notice-sync callback per registered notice listener.
        for (final CJNoticeListener noticeListener : cjNoticeListeners) {
            if (noticeListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        noticeListener.onSynNotification(groupId, message, noticeId);
                    }
                });
            }
        }
    }

    @Override
    public void onAddNoticeFromGroup(final LYTMessage lytMessage) {
        for (final CJNoticeListener noticeListener : cjNoticeListeners) {
            if (noticeListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The conversation id is passed as the group id, and the body is cast to
                        // LYTZNotificationBody only when the Runnable runs, so a body of another
                        // type throws ClassCastException on the handler thread, not to this
                        // method's caller.
                        noticeListener.addNotification(lytMessage.conversationId(), (LYTZNotificationBody) lytMessage.getLytObject().getLytzMessageBody());
                    }
                });
            }
        }
    }

    @Override
    public void onDeleteNoticeFromGroup(final String groupId, final String message, final String noticeId) {
        for (final CJNoticeListener noticeListener : cjNoticeListeners) {
            if (noticeListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Forwards a deleted notice with its group id, message and notice id.
                        noticeListener.onDeleteNotification(groupId, message, noticeId);
                    }
                });
            }
        }

    }

    @Override
    public void onGrantAdminFromGroup(final String targetId, final String userId, final int choice) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // choice is forwarded unchanged to onUpdateGroupManager.
                        groupListener.onUpdateGroupManager(targetId, userId, choice);
                    }
                });
            }
        }
    }

    @Override
    public void onDeleteMemberFromGroup(List<LYTGroupMember> lytGroupMember, final String groupId) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                // Fresh lists are built for each listener, so a listener that modifies its lists
                // does not affect the others; the two lists are parallel by index, for example
                // members (u1,A),(u2,B) give [u1,u2] and [A,B].
                final List<String> userIds = new ArrayList<String>();
                final List<String> userNames = new ArrayList<String>();
                for (LYTGroupMember lytGroupMember1 : lytGroupMember) {
                    userIds.add(lytGroupMember1.getUserId());
                    userNames.add(lytGroupMember1.getUserName());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupListener.onDeleMember(groupId, userIds, userNames);
                    }
                });
            }
        }

    }

    @Override
    public void onUnGroup(final String groupId) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupListener.onDeleteGroup(groupId);
                    }
                });
            }
        }
    }

    @Override
    public void updateSessoinReceiveType(final String sessionId, final int receiveType) {
        // Posts for every entry without a null check, relying on addGroupListener keeping nulls
        // out of the list.
        for (final CJGroupListener groupListener : cjGroupListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    groupListener.updateSessoinReceiveType(sessionId, receiveType);
                }
            });
        }
    }

    @Override
    public void onAddMemberFromGroup(List<LYTGroupMember> lytGroupMember, final String groupId) {
        // Mirrors onDeleteMemberFromGroup, with per-listener parallel id and name lists delivered
        // through onAddMember.
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                final List<String> userIds = new ArrayList<String>();
                final List<String> userNames = new ArrayList<String>();
                for (LYTGroupMember lytGroupMember1 : lytGroupMember) {
                    userIds.add(lytGroupMember1.getUserId());
                    userNames.add(lytGroupMember1.getUserName());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupListener.onAddMember(groupId, userIds, userNames);
                    }
                });
            }
        }
    }

    @Override
    public void onCreateGroup(final String groupId, final String groupName, final String groupPicture, final int memberCount, final String ownerId) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All five values are forwarded unchanged to onAddGroup.
                        groupListener.onAddGroup(groupId, groupName, groupPicture, memberCount, ownerId);
                    }
                });
            }
        }

    }

    @Override
    public void onLeaveGroup(final String groupId, final String leaveUserId) {
        for (final CJGroupListener groupListener : cjGroupListeners) {
            if (groupListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the leaving user together with the group.
                        groupListener.onLeaveGroup(groupId, leaveUserId);
                    }
                });
            }
        }
    }

    @Override
    public GroupManagerImpl addActivity(long activityId) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        // Joining needs only the activity id and the current user.
        cjGroupActivityInfo.activityId = activityId;
        return new AddActivitySubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl createActivity(String groupId, String theme, String picture, String localPath, String address, String startTime, String endTime, String remindTime, float latitude, float longitude, String description) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.groupId = groupId;
        cjGroupActivityInfo.theme = theme;
        cjGroupActivityInfo.picture = picture;
        cjGroupActivityInfo.localPath = localPath;
        cjGroupActivityInfo.address = address;
        cjGroupActivityInfo.startTime = startTime;
        cjGroupActivityInfo.endTime = endTime;
        cjGroupActivityInfo.remindTime = remindTime;
        cjGroupActivityInfo.description = description;
        cjGroupActivityInfo.latitude = latitude;
        // Coordinates are float, so precision is limited to about seven significant digits.
        cjGroupActivityInfo.longitude = longitude;
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        CreateActivitySubscribeOn createActivitySubscribeOn = new CreateActivitySubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
        createActivitySubscribeOn.setFileManager(mFileManager);
        return createActivitySubscribeOn;
    }

    @Override
    public GroupManagerImpl deleteActivity(long activityId) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        return new DeleteActivitySubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getActivityInfo(String userId, long activityId) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        // The parameter named userId is stored in the groupId field; the request's userId is the
        // current user.
        cjGroupActivityInfo.groupId = userId;
        return new ActivityInfoSubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getActivityList(String groupId, int activityStatus, Integer pageNum, Integer pageSize) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        // pageNum and pageSize are Integer objects and may be null; they are passed through
        // unchanged.
        cjGroupActivityInfo.pageNum = pageNum;
        cjGroupActivityInfo.pageSize = pageSize;
        cjGroupActivityInfo.activityStatus = activityStatus;
        cjGroupActivityInfo.groupId = groupId;
        return new ActivityListSubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getActivityVoter(String userId, long activityId, Integer pageNum, Integer pageSize) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        cjGroupActivityInfo.pageNum = pageNum;
        cjGroupActivityInfo.pageSize = pageSize;
        // As in getActivityInfo, the userId parameter fills the groupId field.
        cjGroupActivityInfo.groupId = userId;
        return new ActivityVoterSubscribeOn(cjGroupActivityInfo, mSocialConfig, sessionManager);
    }

    @Override
    public ThemeImageSubscribeOn getThemeImages() {
        // Builds no request object and returns the concrete subscriber type rather than the
        // interface.
        return new ThemeImageSubscribeOn(mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl createVotings(String groupId, String title, List<LYTZVotingMessageBody.OptionsBean> list, int maxChoiceNumber, String expiryTime, boolean isSecret) {
        LYTZVotingMessageBody lytzVotingMessageBody = new LYTZVotingMessageBody();
        lytzVotingMessageBody.groupId = groupId;
        lytzVotingMessageBody.title = title;
        // The options list reference is stored directly, not copied, so later changes by the
        // caller show through until the request is used.
        lytzVotingMessageBody.options = list;
        lytzVotingMessageBody.maxChoiceNumber = maxChoiceNumber;
        lytzVotingMessageBody.expiryTime = expiryTime;
        lytzVotingMessageBody.secret = isSecret;
        lytzVotingMessageBody.userId = mSocialConfig.getUserId();
        // The current user is recorded as both the requesting user and the creator.
        lytzVotingMessageBody.createdBy = mSocialConfig.getUserId();
        return new CreateVotingsSubscribeOn(lytzVotingMessageBody, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getVotingList(String groupId, int page, int size) {
        LYTZVotingMessageBody lytzVotingMessageBody = new LYTZVotingMessageBody();
        lytzVotingMessageBody.userId = mSocialConfig.getUserId();
        lytzVotingMessageBody.groupId = groupId;
        lytzVotingMessageBody.page = page;
        // page and size are stored as given, with no range check.
        lytzVotingMessageBody.size = size;
        return new VotingListSubscribeOn(lytzVotingMessageBody, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getVotingAbstention(String votingId) {
        LYTZVotingMessageBody lytzVotingMessageBody = new LYTZVotingMessageBody();
        lytzVotingMessageBody.userId = mSocialConfig.getUserId();
        lytzVotingMessageBody.votingId = votingId;
        // Identified by voting id plus the current user.
        return new VotingAbstentionSubscribeOn(lytzVotingMessageBody, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl getVotings(String votingId) {
        LYTZVotingMessageBody lytzVotingMessageBody = new LYTZVotingMessageBody();
        lytzVotingMessageBody.votingId = votingId;
        lytzVotingMessageBody.userId = mSocialConfig.getUserId();
        // Fetches a single voting by id for the current user.
        return new VotingsSubscribeOn(lytzVotingMessageBody, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl deleteVotings(String votingId) {
        LYTZVotingMessageBody lytzVotingMessageBody = new LYTZVotingMessageBody();
        lytzVotingMessageBody.userId = mSocialConfig.getUserId();
        lytzVotingMessageBody.votingId = votingId;
        // Deletion sends the voting id with the current user.
        return new DeleteVotingSubscribeOn(lytzVotingMessageBody, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl submitVotings(String votingId, List<CJVotesInfo> votes) {
        CJSubmintVoting cjSubmintVoting = new CJSubmintVoting();
        cjSubmintVoting.userId = mSocialConfig.getUserId();
        cjSubmintVoting.votingId = votingId;
        // The votes list is stored as given, unvalidated.
        cjSubmintVoting.votes = votes;
        return new SubmitVotingsSubscribeOn(cjSubmintVoting, mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl localGroupMembers(String groupId) {
        // No request object is built; the group id is passed to the subscriber as a separate
        // constructor argument.
        return new LocalGroupMembersSubscribeOn(null, mSocialConfig, sessionManager, groupId);
    }

    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String groupId) {
        // Unlike the builders, this reads synchronously through sessionManager using the base
        // class's table name and returns the group info directly.
        return sessionManager.getGroupInfoByGroupId(getTableName(), groupId);
    }
}
