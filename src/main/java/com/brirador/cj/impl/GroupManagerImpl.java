/*
 * Declares the group contract: outgoing requests for listing, creating, dissolving and updating
 * groups, membership, notices, votings and activities, plus on-prefixed callbacks that receive
 * group events. Request methods return GroupManagerImpl, so calls can be chained, while the
 * callbacks return void. Listeners are registered through addGroupListener and addNoticeListener,
 * and setFileManager hands the implementation a FileManagerImpl.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.listener.CJGroupListener;
import com.brirador.cj.listener.CJNoticeListener;
import com.brirador.cj.subscribe.ThemeImageSubscribeOn;

import java.util.List;

/**
 * Also inherits every GroupListenerImpl method, so an implementer must provide those as well.
 */
public interface GroupManagerImpl extends GroupListenerImpl {
	GroupManagerImpl groupList();
	
	GroupManagerImpl myGroups();

    GroupManagerImpl selfManagerdGroups();

	/**
	 * Unlike the request methods, this returns the LYTGroupInfo directly instead of the manager.
	 */
	LYTGroupInfo getGroupInfoByGroupId(String groupId);
	
	/**
	 * The group itself arrives as a JSON string, with member IDs as a separate list and avatars as
	 * a plain string.
	 */
	GroupManagerImpl createGroup(String groupJson, final List<String> members, String avatars);
	
	/** 
	 * 解散群组 
	 * @param groupId		群组id 
	 */
	GroupManagerImpl dissolveGroup(String groupId);

    /**
     * 修改群设置
     * @param groupId 群组ID
     * @param groupSettingsJson    设置属性json
     */
    public abstract GroupManagerImpl modifyGroupSet(String groupId, String groupSettingsJson);

	/**
	 * 查询群组成员
	 * groupMembers
	 */
	GroupManagerImpl groupMembers(String groupId);
	
	/**
	 * 查询本地群组成员
	 */
	public GroupManagerImpl localGroupMembers(String groupId);
	
	/**
	 * IDs and names come as two separate lists rather than as paired objects.
	 */
	public GroupManagerImpl addMemebers(String groupId, List<String> userIds, List<String> userNames);
	
	public GroupManagerImpl deleteMembers(String groupId, List<String> userIds, List<String> userNames);
	
	public GroupManagerImpl groupOwner(String groupId, String ownerJson);
	
	public GroupManagerImpl groupExit(String groupId);
	
	public GroupManagerImpl groupLocalMembers(String groupId);
	
		
	/**
	 *	修改群组信息 
	 */
	public GroupManagerImpl updateGroup(String groupId, String groupJson, String avatars);
	
	/**
	 * 获取群公告列表
	 * getGroupNotices
	 */
	public GroupManagerImpl getGroupNotices(String groupId);
	
	
	public GroupManagerImpl addNotices(String groupId, String notificationNoticesJson, String content);
	
	public GroupManagerImpl getNoticeFromNoticeId(String nId);
	
	public GroupManagerImpl modifyNoticeState(String groupId, String notificationNoticesJson);
	
	public GroupManagerImpl deleteNotice(String groupId, String notificationNoticesJson);

	/**
	 * Overload of addNotices that takes content, a title and a list of URLs instead of a notice
	 * JSON string.
	 */
	public GroupManagerImpl addNotices(String groupId, String content, List<String> urls, String title);

	/**
	 * Callback counterpart of createGroup, receiving the new group's ID, name, admin ID, a count
	 * and tms.
	 */
	public void onCreateGroup(String groupId, String groupName, String adminId, int count, String tms);
	
	/**
	 * 解散群组
	 * onUnGroup
	 */
	public void onUnGroup(String groupId);
	
	
	
	/**
	 * 修改群
	 * 更新群信息 
	 */
	public void onUpdateGroupInfo(String groupId, String groupJson, String tms);
	
	
	public void onSynNoticeFromGroup(String groupId, String noticeIdsJson, String state);
	
	public void onAddNoticeFromGroup(LYTMessage lytMessage);
	
	/**删除公告**/
	public void onDeleteNoticeFromGroup(String groupId, String noticeJson, String tms);
	
	/**
	 * 添加群成员
	 */
	public void onAddMemberFromGroup(List<LYTGroupMember> groupJoinJson, String tms);
	
	/**
	 * 删除群成员
	 */
	public void onDeleteMemberFromGroup(List<LYTGroupMember> lytGroupMembers, String tms);
	
	/**
	 * 授予管理员
	 * onGrantAdminFromGroup
	 */
	public void onGrantAdminFromGroup(String groupId, String gMemberJson, int managerType);
	
	/**
	 * 退出群组
	 */
	public void onLeaveGroup(String groupId, String tms);
	

	/**
	 * Options are LYTZVotingMessageBody.OptionsBean items, and endTime is a String rather than a
	 * numeric timestamp.
	 */
	public GroupManagerImpl createVotings(String groupId, String title, List<LYTZVotingMessageBody.OptionsBean> options, int maxSelect,String endTime, boolean anonymous);
	
	/**获取投票列表 -- group***/
	public GroupManagerImpl getVotings(String groupId);
	/**获取投票列表 -- group***/
	public GroupManagerImpl getVotingList(String groupId, int page, int pageSize);

	/**删除投票***/
	public GroupManagerImpl deleteVotings(String votingId);

	/**提交投票***/
	public GroupManagerImpl submitVotings(String votingId, List<CJVotesInfo> voters);

	/**获取弃权用户列表**/
	public GroupManagerImpl getVotingAbstention(String votingId);
	
	public void setFileManager(FileManagerImpl fileManagerImpl);
	
	public void updateGroupOwner(String groupId, String ownerId);
	
	public void removeGroupListener(CJGroupListener cjGroupListener);
	
	public void addGroupListener(CJGroupListener cjGroupListener);
	
	/**
	 * 更新会话接收类型
	 */
	public void updateSessoinReceiveType(String sessionId, int receiveType);

	public GroupManagerImpl createActivity(String groupId, String title, String signUpTime,String signUpEnd, String sectionStartTime, String sectionEndTime, String introduction, String notice, float latitude, float longitude, String address);

	public GroupManagerImpl addActivity(long messageId);

	public GroupManagerImpl getActivityInfo(String groupId, long activityId);

	/**
	 * pageSize and state are boxed Integer, so callers can pass null, whereas page is a primitive
	 * int.
	 */
	public GroupManagerImpl getActivityList(String groupId, int page, Integer pageSize, Integer state);

	/**
	 * flag and states are boxed Integer and may be passed as null.
	 */
	public GroupManagerImpl getActivityVoter(String groupId, long activityId, Integer flag, Integer states);

	public GroupManagerImpl deleteActivity(long activityId);

	/**
	 * Request-side counterpart to onGrantAdminFromGroup; both carry an int manager type.
	 */
	public GroupManagerImpl grantGroupManager(String groupId, String userID ,int managerTyep);

	public void addNoticeListener(CJNoticeListener listener);

	public void removeNoticeListener(CJNoticeListener listener);

	public GroupManagerImpl localConversation();

	/**
	 * Returns a ThemeImageSubscribeOn rather than the manager, so this call cannot be chained.
	 */
	public ThemeImageSubscribeOn getThemeImages();
}
