package com.brirador.cj.api;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTLawyerUser;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The SDK's HTTP requests, each answering the server's result envelope as a string
 * (DataStoreRepository sends them through APIService with the user's headers).
 */
public interface DataStore {
    /**
     * Each method returns an unexecuted Retrofit Call. Nothing is sent until it is executed or
     * enqueued, and a Call runs only once.
     */
    Call<String> addActivity(LYTBaseBean activity);

    Call<String> addMembersToRoom(LYTBaseBean membersToRoom);

    Call<String> addSession(LYTBaseBean session);

    /**
     * addUserInfo alone takes an LYTLawyerUser rather than a generic LYTBaseBean.
     */
    Call<String> addUserInfo(LYTLawyerUser socialUserBean);

    Call<String> addnotifications(LYTBaseBean notification);

    Call<String> changeAppRunStatus(LYTBaseBean status);

    Call<String> createActivity(LYTBaseBean activity);

    Call<String> createGroup(LYTBaseBean groups);

    <T> Call<String> createRoom(T params);

    Call<String> createVotings(String roomId, LYTBaseBean votingScheme);

    Call<String> delBlacklist(LYTBaseBean blacklist);

    /**
     * The only removal that takes a user id from the caller; the other removals take just the item
     * id.
     */
    Call<String> deleteActivity(long activityId, String userId);

    Call<String> deleteMembersToRoom(LYTBaseBean membersToRoom);

    Call<String> deleteNotification(String msgId);

    Call<String> deleteToRoom(String userId);

    Call<String> deleteVotings(String id);

    Call<String> dissolveDiscussionGroup(String groupId);

    /**
     * Returns the raw ResponseBody rather than a string, so the caller must read and close it.
     */
    Call<ResponseBody> downloadByStreaming(String url);

    Call<String> exitChatRoom(LYTBaseBean userExitData);

    Call<String> findIndividRooms();

    Call<String> findUserToRooms();

    Call<String> getActivityInfo(String type, long _id, String roomId);

    Call<String> getActivityList(String roomId, int pageSize, Integer pageNum, Integer status);

    Call<String> getActivityVoter(String startTime, long startDate, Integer endDate, Integer index);

    Call<String> getAllMembersInfoToRoom(String roomId);

    /**
     * Unlike the other requests, getAllRoom takes the headers, company code and app key from the
     * caller.
     */
    Call<String> getAllRoom(Map<String, String> headers, String companyCode, String appkey);

    Call<String> getAllUserInfo();

    Call<String> getGroupNotifications(String id);

    Call<String> getMemberInfoToRoom(String memberId, String roomId);

    Call<String> getNotificationFromNotificationId(String msgId);

    Call<String> getRoamMessage(String userId, int pageNum, int pageSize);

    Call<String> getRoomInfoToRoom(Map<String, String> optional, int size, int roomId);

    Call<String> getSessionList();

    Call<String> getSimpleRoomInfo(String appkey, int companyCode);

    Call<String> getStrange();

    Call<String> getSystemCurrentTime();

    Call<String> getThemeImages();

    Call<String> getToken(String appKey, int i);

    Call<String> getTokenV3(String appKey, int i);

    Call<String> getVotingAbstention(String roomId);

    Call<String> getVotingList(String companyCode, int startTime, int startDate);

    Call<String> getVotings(String userId);

    Call<String> grantGroupManager(LYTBaseBean object);

    Call<String> groupExit(LYTBaseBean userExitData);

    Call<String> groupList();

    Call<String> groupMembers(String groupId);

    Call<String> groupOwner(LYTBaseBean object);

    Call<String> historyMessage(LYTBaseBean object);

    Call<String> joinChatRoom(LYTBaseBean object);

    Call<String> joinHandleChatRoom(LYTBaseBean object);

    Call<String> modifyGroupSet(LYTBaseBean groups);

    Call<String> modifyNotificationState(LYTBaseBean object);

    Call<String> mqttConfig(int i);

    /**
     * The two overloads order their parameters differently: appid comes first here, and the header
     * map comes first in the next one.
     */
    Call<String> queryOfflineMsg(String appid, Map<String, String> fileMap, RequestBody body2);

    Call<String> queryOfflineMsg(Map<String, String> fileMap, String i, String appid, RequestBody body2);

    Call<String> setReceiveType(LYTBaseBean object);

    void setSocialConfig(SocialConfig mClientConfig);

    Call<String> setUserReceiveType(LYTBaseBean body1);

    Call<String> strange(LYTBaseBean body1);

    Call<String> submitVotings(String roomId, LYTBaseBean votingShip);

    Call<String> synchronusMessage(LYTBaseBean object);

    Call<String> updateGroup(LYTBaseBean object);

    Call<String> updateMemberToRoom(LYTBaseBean object);

    Call<String> updatePush(LYTBaseBean body1);

    Call<String> updatePushDeviceToken(LYTBaseBean body3);

    Call<String> updateRoom(LYTBaseBean object);

    /**
     * The entries of fileMap become the multipart parts sent to the file server.
     */
    Call<String> uploadFile(String type, Map<String, RequestBody> fileMap);

    Call<String> validateFileMD5(String fileId, String MD5Str);
}
