package com.brirador.cj.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The IM server's HTTP API, relative to ApiModule's base address: v1/{companyCode}/{appkey}/
 * followed by the request's name; requests with a JSON body are POSTs, removals DELETEs, the
 * rest GETs with query parameters. Every answer is the result envelope as a string; the file
 * requests go to the file server's full address.
 */
public interface APIService {

    /**
     * Each POST body is a prepared RequestBody. StringConverterFactory only handles String bodies,
     * so these pass through as built, with their own content type.
     */
    @POST("v1/{companyCode}/{appkey}/addActivity")
    Call<String> addActivity(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/addMembersToRoom")
    Call<String> addMembersToRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/addSession")
    Call<String> addSession(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/addUserInfo")
    Call<String> addUserInfo(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/addnotifications")
    Call<String> addnotifications(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/changeAppRunStatus")
    Call<String> changeAppRunStatus(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/createActivity")
    Call<String> createActivity(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/createGroup")
    Call<String> createGroup(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/createRoom")
    Call<String> createRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    /**
     * delBlacklist is a POST with a body, not a DELETE like the query-based removals below.
     */
    @POST("v1/{companyCode}/{appkey}/delBlacklist")
    Call<String> delBlacklist(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    /**
     * deleteMembersToRoom likewise posts its member list as a body.
     */
    @POST("v1/{companyCode}/{appkey}/deleteMembersToRoom")
    Call<String> deleteMembersToRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/exitChatRoom")
    Call<String> exitChatRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/groupExit")
    Call<String> groupExit(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/groupManager")
    Call<String> groupManager(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/groupOwner")
    Call<String> groupOwner(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    /**
     * historyMessage is a POST, so its criteria travel in the body rather than the query.
     */
    @POST("v1/{companyCode}/{appkey}/historyMessage")
    Call<String> historyMessage(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/joinChatRoom")
    Call<String> joinChatRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/joinHandleChatRoom")
    Call<String> joinHandleChatRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/modifyGroupSet")
    Call<String> modifyGroupSet(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/modifyNotificationState")
    Call<String> modifyNotificationState(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/receiveType")
    Call<String> receiveType(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/strange")
    Call<String> strange(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    /**
     * The path string, not the method name, fixes the URL, so its spelling has to stay as the
     * server expects.
     */
    @POST("v1/{companyCode}/{appkey}/synchronusMessage")
    Call<String> synchronusMessage(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/updateGroup")
    Call<String> updateGroup(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/updateMemberToRoom")
    Call<String> updateMemberToRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/updatePush")
    Call<String> updatePush(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/updatePushDeviceToken")
    Call<String> updatePushDeviceToken(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/updateRoom")
    Call<String> updateRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    @POST("v1/{companyCode}/{appkey}/userReceiveType")
    Call<String> userReceiveType(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Body RequestBody body);

    /**
     * roomId is a path segment after the request name, as in
     * v1/{companyCode}/{appkey}/createVotings/{roomId}. It must not be null, since Retrofit
     * rejects a null path value.
     */
    @POST("v1/{companyCode}/{appkey}/createVotings/{roomId}")
    Call<String> createVotings(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Path("roomId") String roomId, @Body RequestBody body);

    /**
     * Same path shape as createVotings.
     */
    @POST("v1/{companyCode}/{appkey}/submitVotings/{roomId}")
    Call<String> submitVotings(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Path("roomId") String roomId, @Body RequestBody body);

    /**
     * Removals carry no body, and both ids go in the query string. activityId is a long here,
     * while the other removals take String ids.
     */
    @DELETE("v1/{companyCode}/{appkey}/deleteActivity")
    Call<String> deleteActivity(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("activityId") long activityId, @Query("userId") String userId);

    @DELETE("v1/{companyCode}/{appkey}/deleteNotification")
    Call<String> deleteNotification(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId, @Query("notificationId") String notificationId);

    @DELETE("v1/{companyCode}/{appkey}/deleteToRoom")
    Call<String> deleteToRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("memberId") String memberId, @Query("userId") String userId);

    @DELETE("v1/{companyCode}/{appkey}/deleteVotings")
    Call<String> deleteVotings(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("votingId") String votingId, @Query("userId") String userId);

    @DELETE("v1/{companyCode}/{appkey}/dissolveDiscussionGroup")
    Call<String> dissolveDiscussionGroup(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("groupId") String groupId, @Query("userId") String userId);

    /**
     * These user lookups send only userId in the query.
     */
    @GET("v1/{companyCode}/{appkey}/findIndividRooms")
    Call<String> findIndividRooms(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId);

    @GET("v1/{companyCode}/{appkey}/findUserToRooms")
    Call<String> findUserToRooms(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId);

    /**
     * activityId is a primitive long, so it is always sent. type and roomId are left out of the
     * URL when null.
     */
    @GET("v1/{companyCode}/{appkey}/getActivityInfo")
    Call<String> getActivityInfo(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("type") String type, @Query("activityId") long activityId, @Query("roomId") String roomId);

    /**
     * pageSize is an int and is always sent. pageNum and status are Integer, so passing null drops
     * them from the query instead of sending a value.
     */
    @GET("v1/{companyCode}/{appkey}/getActivityList")
    Call<String> getActivityList(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("roomId") String roomId, @Query("pageSize") int pageSize, @Query("userId") String userId, @Query("pageNum") Integer pageNum, @Query("status") Integer status);

    /**
     * Both paging parameters are Integer here, so either may be left out by passing null.
     */
    @GET("v1/{companyCode}/{appkey}/getActivityVoter")
    Call<String> getActivityVoter(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("groupId") String groupId, @Query("activityId") long activityId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("v1/{companyCode}/{appkey}/getAllMembersInfoToRoom")
    Call<String> getAllMembersInfoToRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("roomId") String roomId);

    @GET("v1/{companyCode}/{appkey}/getAllUserInfo")
    Call<String> getAllUserInfo(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId);

    @GET("v1/{companyCode}/{appkey}/getGroupNotifications")
    Call<String> getGroupNotifications(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId, @Query("groupId") String groupId);

    @GET("v1/{companyCode}/{appkey}/getNotificationFromNotificationId")
    Call<String> getNotificationFromNotificationId(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("notificationId") String notificationId);

    /**
     * Paging here uses primitive ints, so pageNum and pageSize are always sent.
     */
    @GET("v1/{companyCode}/{appkey}/getRoamMessage")
    Call<String> getRoamMessage(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId, @Query("targetId") String targetId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * sourceInsId is a String here but an int in mqttConfig and the token requests.
     */
    @GET("v1/{companyCode}/{appkey}/getSessionList")
    Call<String> getSessionList(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId, @Query("sourceInsId") String sourceInsId);

    /**
     * roomCompanyCode is an int query value, while the path's companyCode is a String.
     */
    @GET("v1/{companyCode}/{appkey}/getSimpleRoomInfo")
    Call<String> getSimpleRoomInfo(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("roomAppkey") String roomAppkey, @Query("roomCompanyCode") int roomCompanyCode);

    @GET("v1/{companyCode}/{appkey}/getStrange")
    Call<String> getStrange(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId);

    /**
     * Takes no query parameters; only the headers and the path identify the caller.
     */
    @GET("v1/{companyCode}/{appkey}/getSystemCurrentTime")
    Call<String> getSystemCurrentTime(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey);

    @GET("v1/{companyCode}/{appkey}/getThemeImages")
    Call<String> getThemeImages(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey);

    @GET("v1/{companyCode}/{appkey}/getVotingAbstention")
    Call<String> getVotingAbstention(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("roomId") String roomId);

    @GET("v1/{companyCode}/{appkey}/getVotingList")
    Call<String> getVotingList(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("roomId") String roomId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("userId") String userId);

    @GET("v1/{companyCode}/{appkey}/getVotings")
    Call<String> getVotings(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("votingId") String votingId, @Query("userId") String userId);

    @GET("v1/{companyCode}/{appkey}/groupList")
    Call<String> groupList(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId);

    @GET("v1/{companyCode}/{appkey}/groupMembers")
    Call<String> groupMembers(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("userId") String userId, @Query("groupId") String groupId);

    @GET("v1/{companyCode}/{appkey}/mqttConfig")
    Call<String> mqttConfig(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("sourceInsId") int sourceInsId);

    /**
     * The token requests take no header map, so no user headers are sent, and the app secret goes
     * in the query string.
     */
    @GET("v1/{companyCode}/{appkey}/getToken")
    Call<String> getToken(@Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("appSecret") String appSecret, @Query("userId") String userId, @Query("sourceInsId") int sourceInsId);

    /**
     * Same parameters as getToken under a separate path.
     */
    @GET("v1/{companyCode}/{appkey}/getTokenV3")
    Call<String> getTokenV3(@Path("companyCode") String companyCode, @Path("appkey") String appkey, @Query("appSecret") String appSecret, @Query("userId") String userId, @Query("sourceInsId") int sourceInsId);

    /**
     * getAllRoom's headers, company code and app key are supplied by the caller on each call.
     */
    @GET("v1/{companyCode}/{appkey}/getAllRoom")
    Call<String> getAllRoom(@HeaderMap Map<String, String> headers, @Path("companyCode") String companyCode, @Path("appkey") String appkey);

    /**
     * This path has no company code or app key segments, so it resolves as v1/getMemberInfoToRoom
     * under the base address.
     */
    @GET("v1/getMemberInfoToRoom")
    Call<String> getMemberInfoToRoom(@HeaderMap Map<String, String> headers, @Query("memberId") String memberId, @Query("roomId") String roomId);

    /**
     * The offline-message paths are keyed by appid alone instead of by company code and app key.
     */
    @POST("v1/{appid}/queryOfflineMsg")
    Call<String> queryOfflineMsg(@Path("appid") String appid, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * This overload appends sourceInsId as the last path segment. The header map comes first here
     * but second in the other overload.
     */
    @POST("v1/{appid}/queryOfflineMsg/{sourceInsId}")
    Call<String> queryOfflineMsg(@HeaderMap Map<String, String> headers, @Path("sourceInsId") String sourceInsId, @Path("appid") String appid, @Body RequestBody body);

    /**
     * Whether the file server holds a file with this MD5 (its address is in ApiModule).
     */
    @GET
    Call<String> validateFileMD5(@HeaderMap Map<String, String> headers, @Url String url, @Query("md5") String md5);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @PartMap Map<String, RequestBody> parts);

    @Streaming
    @GET
    Call<ResponseBody> downloadByStreaming(@Url String url);
}
