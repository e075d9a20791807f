package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;

import java.util.List;

/**
 * The local store: messages, sessions, conversations, groups, members, notices and user info, each
 * in SQLite tables named per account (and per session or group). LYTDBManager implements it for
 * the database; CJSessionManager implements it by naming the tables and handing on.
 */
public interface DBManagerImpl {
    List<LYTGroupInfo> LocalGroupList(String userId);
    boolean addAdminFromGroup(String groupId, String managerId, String userId);
    boolean changSessoinOrder(String userId, String sesoinId, int orderType);
    boolean changSessoinReceiveType(String userId, String sessoinId, int receiveType);
    void changeSessionOrder(String userId, String senssionId, boolean flag);
    int clearDeletableSecret(String sessionId);
    boolean clearEphemeralityMessage(String sessionId);
    boolean clearMessage(String chatId);
    boolean clearSessoinMessage(String userId, String sessionId);
    /**
     * This takes a complete CREATE statement, as built by LYTGroupDao.getGroupMember or
     * LYTMessageDao.getSql.
     */
    boolean createTable(String sql);
    boolean deleteEphemeralityMessageByChatIndex(String key, String sessionId, long reaIndex);
    boolean deleteGroupByGroupId(String groupId, String userId);
    void deleteInm(String groupId, String userId, String lid);
    boolean deleteMesaageByMessageId(String chatId, String messageId);
    boolean deleteMessageByLYR(String userId, String messageId);
    boolean deleteNoticeByNoticeId(String userId, String groupId, String lid);
    boolean deleteSessionById(String userId, String sessionId);
    boolean deleteSessionMessageByMessageId(String sessionId, String sessionType, String flagId);
    List<LYTMessage> getATMessageByATState(String tableName, int aTSate);
    long getAllUnreadMessagesCount(String userId);
    long getChatIndex(String sessionId);
    LYTGroupInfo getGroupInfoByGroupId(String groupId, String userId);
    LYTMessage getLastMessageByReadModel(String messageId, int readModel);
    LYTMessage getLastVideoMessage(String sessionId);
    List<String> getLocalGroupAndChatRoomId(String userId);
    List<LYTSessoinList> getLocalSessionList(String userId);
    List<LYTSessoinList> getLocalSessionList(String sessionId, String type, String userId);
    LYTMessage getMessageByFlagId(String sessionId, String flagId);
    LYTMessage getMessageState(String messageId, String chatId);
    long getNumberofAllUnreadMessages(String userId);
    int getReadModel(String userId, String sessionId);
    LYTSessoinList getSimpleLocalSession(String sessionId, String sessoinType, String userId, String noteId);
    long getUnreadMessagesCountBySessoinId(String sessionId);
    LYTLawyerUser getUserInfo(String tableName, String userId);
    void initTable(String userId);
    boolean isContainGroup(String groupId, String userId);
    boolean isContainMessage(String chatId, LYTMessage message);
    boolean isNotice(String userId, String tableName, long noticeId);
    List<LYTGroupMember> localGroupMembers(String userId, String groupId);
    List<LYTMessage> localLawyerMessage(String sessionId, long offset, long limit, boolean tid, String userId);
    List<LYTMessage> localMessage(String userId, long offset, long limit, boolean tid);
    List<LYTMessage> localMessage(int chatType, String userId, long offset, long limit, boolean tid);
    boolean modifyGroupSet(String groupId, LYTMGroup lytmGroup);
    boolean querySessoin(String tableName, String sessionId);
    List<LYTMessage> queryTransferMessage(String userId);
    boolean removeAdminFromGroup(String groupId, String managerId, String userId);
    boolean resetMessageCountById(String sessionId);
    boolean resetMessageCountById(String sessionId, int readModel);
    List<LYTMessage> retrievalFile(String sessionId, int type, String keyword);
    List<LYTMessage> retrievalMessage(String sessionId, String keyword);
    boolean saveFileLocalPath(String chatId, String messageId, String filePath);
    boolean saveGroupList(String groupId, LYTMGroup group);
    void saveInm(String groupId, String userId, String lid, String remark, int roleLevel);
    long saveLawyerMessage(String sessoinId, LYTMMessage lytmMessage);
    long saveLawyerSessoin(String userId, LYTMMessage lytmMessage, String tableName);
    boolean saveMemberToGroup(String groupId, LYTGroupMember lytGroupMember);
    boolean saveMessage(String userId, LYTMessage message);
    boolean saveMessage(String userId, String sessionId, LYTMessage message);
    boolean saveNotice(String userId, String groupId, LYTZNotificationBody notificationBody);
    boolean saveNoticeFlag(String userId, String tableName, long noticeId);
    boolean saveSession(String userId, LYTMessage message, String type);
    boolean saveSession(String userId, String sessionId, int sessionType, String time);
    boolean saveSystemMessage(String sessionId, LYTMessage message);
    long saveUserInfo(String userId, LYTLawyerUser user);
    long setGroupEphemerality(String groupId, String sessoinId, int mode);
    void transferMessage(String sessionId, String userId, String messageId);
    boolean updateAtState(String tableName, String sessionId, int aTState);
    boolean updateGroupInfo(String groupId, LYTMGroup group);
    boolean updateGroupOwner(String groupId, String userId, String groupName);
    boolean updateLYTMessageReadState(String tableName, String sessionId, long chatIndex);
    boolean updateMessageTimeAndChatIndex(String userId, String messageId, long address, long lczj, long time, int sendSate);
    boolean updateNoticeReadState(String userId, String groupId, String noticeId);
    boolean updateReadMessageSecretTimer(String messageId, String sessionId, long time, int isBomb);
    boolean updateSessoinMessageState(String userId, String sessionId, String chatIndex, long typing, long lczj, int sendSate);
    boolean updateVideoState(String userId, String sessionId, int sate);
    boolean updateVideoStateByVideoId(String userId, String video, int sate);
    boolean updateVoiceState(String userId, String sessionId, int sate);
}
