/*
 * Collects the callbacks a session manager must handle: chat messages, read receipts, revokes,
 * onDeleteMessageInBurn, chat-room and group events, notices and user-state changes. It also
 * declares storage calls that save history, remote and offline messages. Peers are wired in
 * through setChatRoomManager, setGroupManager, setPushManager and setConfig, and the interface
 * inherits DBManagerImpl's methods. Most group and notice handlers pair a payload with a boolean
 * flag.
 */
package com.brirador.cj.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.manager.CJPushManagerImpl;

import java.util.List;

/**
 * Extending DBManagerImpl means an implementer also supplies all of its methods.
 */
public interface SessionManagerImpl extends DBManagerImpl {
	public void setChatRoomManager(ChatRoomManagerImpl zxManagerImpl);
	public void setGroupManager(GroupManagerImpl groupManager);
	public void setPushManager(CJPushManagerImpl cjPushManagerImpl);
	public void setConfig(SocialConfig config);
	public abstract void unSubscribeRoomAndGroup(String id);
    public abstract void createDB(String name);

    public void onAllReceiveMessage(LYTMessage lytMessage);

    public void onCMDMessage(String action, LYTMessage msg);

    public void handleCustomMessage(LYTMessage lytMessage, boolean b);

	/**
	 * 推送来的消息
	 * */
	public boolean handleRemoteMessages(List<LYTZMessage> messages);
	
    /**
     * Offline messages arrive as raw strings, unlike the handlers that take a parsed LYTMessage.
     */
    public abstract void sendOfflineMessage(List<String> offlineMessageList);
    // 接收新消息
    public abstract void onReceiveMessage(LYTMessage zxm, boolean reMore);

    public void onFileReceipMessage(LYTMessage lytMessage);

    public abstract void onReadMessage(LYTMessage zxm);
    
    /**阅读回执***/
    public abstract void onReadReceiptMessage(LYTMessage zxm);

    public abstract void onSynMessage(LYTMessage zxm);

    // 发送成功消息
    public abstract void onSendSuccesMessage(LYTMessage zxm);

    public abstract void onSyChatMessage(LYTMessage initChatRequestMessage);

    // 发送消息失败
    public abstract void onSendErrorMessage(LYTMessage zxm);
    /**
     * Returns a boolean and takes a send flag alongside the payload.
     */
    public abstract boolean onDeleteMessageInBurn(LYTBaseBean lytBaseBean, boolean send);
    /**
     * Single-argument form; the overload that takes an int recall is declared further down.
     */
    public abstract void onRevokeMessage(LYTMessage lytMessage);
    public void onClearEphemeralityMessage(String sessionId);
    public abstract void onNoticeFromGroup(LYTBaseBean lytBaseBean);
    public abstract void getSessoinListByFunction(int pageSize);
    public abstract  void onJoinChatRoom(LYTBaseBean jsonString);
    public abstract  void onCreateChatRoom(LYTBaseBean jsonString);
    public abstract  void onUpdateChatRoom(LYTBaseBean jsonString);
    /**
     * Unlike the other chat-room handlers, this one also receives a SessionManagerImpl argument
     * explicitly.
     */
    public abstract  void onDeleteChatRoom(SessionManagerImpl sessionManagerImpl, LYTBaseBean jsonString);
    public abstract  void onUpdateChatRoomMember(LYTBaseBean jsonString);
    public abstract  void onJoinHandleChatRoom(LYTMChatRoom lytChatRoom);
    public abstract  void onAddMemberFromChatRoom(LYTBaseBean jsonString);
    public abstract  void onDeleteMemberFromChatRoom(LYTBaseBean jsonString);
    public abstract  void onLeaveFromChatRoom(LYTBaseBean jsonString);
	/**
	 * 创建新的群组消息
	 * onCreateGroup
	 */
	public abstract void onCreateGroup(LYTBaseBean jsonString, boolean b);
	/**
	 * Like onCreateGroup, each group handler here takes a LYTBaseBean payload plus a boolean flag.
	 */
	public abstract void onUpdaterGroupInfo(LYTBaseBean jsonString, boolean b);
	public abstract void onUnGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onExitMemberFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onDeleteMemberFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onAddMemberFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onGrantAdminFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onReadBurnFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onReadNormalFromGroup(LYTBaseBean jsonString, boolean b);
	public abstract void onUserState(LYTUserNotification lytUserNotification);
	public abstract void changeSessionOrder(String sessionId, boolean isTop);
	public abstract void subscribeGroupTopic(String sessionId);
	public abstract void subscribeChatRoomTopic(String sessionId);
	public abstract void sendReadReceiptMessage( LYTMessage lytMessage);
	/**
	 * The notice handlers take the full LYTMessage rather than a LYTBaseBean.
	 */
	public abstract void onSynNoticeFromGroup(LYTMessage lytMessage, boolean b);
	public abstract void onAddNoticeFromGroup(LYTMessage lytMessage, boolean b);
	public abstract void onDeleteNoticeFromGroup(LYTMessage lytMessage, boolean b);
	public abstract void onAddNoticeListFromGroup(LYTMessage lytMessage, boolean b);
    public abstract void onUpdateStructure(CJUserNotice cjUserNotice, boolean b);
	public abstract void onUserReceiveType(LYTBaseBean jsonString, boolean b);
	public abstract void onGroupOwnerOver(LYTBaseBean jsonString, boolean b);
	/**
	 * Returns the read model for a session as an int code.
	 */
	public int getReadModel(String sessionId);
	public void onNotifyUI();
	public boolean updateLYTMessageReadState(String sessionId, long msgID);

	public abstract void onModifyPassword(CJUserNotice jsonString, boolean b);

	public abstract void changSessoinReceiveType();

	/**
	 * Default method that delegates straight to onAddMemberFromChatRoom, so implementers need not
	 * override it.
	 */
	default void addMemberFromChatRoom(LYTBaseBean jsonString) { onAddMemberFromChatRoom(jsonString); }

	public abstract void onUpdateSessoinId(String sessionid);

	public void onChangUserInfo(LYTBaseBean message, boolean isSelf);

	public void onUnMemberInfoFromGroup(LYTBaseBean message, boolean isSelf);

	public void onGroupNotice(LYTMessage lytMessage);

	public void onAllNoticeMessage(LYTBaseBean lytBaseBean);

	public void forcingUsersOutOfLine(CJUserNotice cjUserNotice, boolean isSelf);

	public void changUserState(CJUserNotice cjUserNotice, boolean isSelf);

    public void onUserExpired(CJUserNotice cjUserNotice, boolean isSelf);

    /**
     * Both save methods key by session ID; this one returns a boolean, while saveRemoteMessage
     * returns an int.
     */
    public boolean saveHistoryMessage(String sessionId, LYTMessage lytMessage);

	public int saveRemoteMessage(String sessionId, LYTMessage lytMessage);

	public void onRemoveActiveById(long state);

	public void sendReceiveMessage(LYTMessage response);

	/**
	 * Generic over the result payload type, so any LYTMResult can be passed.
	 */
	public <T> void sendRead(LYTMResult<T> result);

	public void onMassAidesMessage(LYTMessage msg);

	public void onRemoveVotingById(Integer votingId);

	/**
	 * Saves a batch of LYTMMessage items and returns a long.
	 */
	public long saveLawyerMessage(List<LYTMMessage> lytMessages);

	//是否点击过了下拉通知栏进入APP
	public boolean isNotice(String sessionId, long msgid);

	/**
	 * Pairs with isNotice: both key on a session ID and a message ID.
	 */
	public boolean saveNoticeFlag(String sessionId, long msgid);

    public void onRequestOfflineMessagesBySessoinId();

	/**
	 * Overload of onRevokeMessage that adds an int recall value.
	 */
	public void onRevokeMessage(LYTMessage lytMessage, int recall);

	/**
	 * Deletes by session ID and string message ID, with an int tp, and returns a boolean.
	 */
	public boolean deleteMesaageByMessageId(String sessionID, String messageId, int tp);
}
