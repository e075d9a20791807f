/*
 * Implements DataStore by turning each request into a Retrofit Call on the injected APIService,
 * which the caller then runs. Before forwarding, most methods add shared request context read from
 * the SocialConfig passed to setSocialConfig: a header map holding the token and app key, the
 * company code, the app key and often the current user id. Object arguments become JSON bodies
 * through Gson. Nothing is sent here, so the headers and ids reflect the config at the moment a
 * method is called, not when its Call is later executed.
 */
package com.brirador.cj.api;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import com.brirador.cj.bean.LYTLawyerUser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * setSocialConfig must run before any method that reads the config, otherwise mDataConfig is null
 * and the getter throws NullPointerException. Pass-through methods such as downloadByStreaming,
 * getAllRoom, both queryOfflineMsg overloads and uploadFile never read it and work without it.
 */
public class DataStoreRepository implements DataStore {

    /**
     * Final and supplied once in the constructor; every request method delegates to this service
     * and returns its Call unchanged.
     */
    private final APIService mAPIService;

    /**
     * Null until setSocialConfig assigns it, and read again on every request, so swapping the
     * config only changes Calls built afterwards.
     */
    private SocialConfig mDataConfig;

    public DataStoreRepository( APIService service ) {
        this.mAPIService = service;
    }

    private String getAppSecret() {
        return mDataConfig.appsecret;
    }

    private String getAppkey() {
        return mDataConfig.appkey;
    }

    /**
     * Serializes any object to a JSON string with a new Gson instance per call, then wraps it as a
     * body with a JSON media type so the UTF-8 charset is used when the string is encoded.
     */
    private static <T> RequestBody getBody( T params ) {
        Gson gson = new Gson();
        String username_pwd = gson.toJson( params );
        return RequestBody.create( MediaType.parse( "application/json; charset=utf-8" ), username_pwd );
    }

    private String getCompanyCode() {
        return mDataConfig.companyCode;
    }

    /**
     * Builds a new header map on each call, so callers can never share or change one map. Token,
     * app key and the fixed ids are read from the current config.
     */
    private Map<String, String> getMap() {

        final Map<String, String> token = new HashMap<>();

        String _token = getToken();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
        // literal below and logs an error rather than sending an empty authorization header.
        if( TextUtils.isEmpty( _token ) ) {
            _token = "65653456456";
            Log.e( "getMap", "token is null" );
        }

        token.put( "authorization", _token );
        token.put( "Content-Type", "application/json" );
        token.put( "transId", "1" );
        // The literal "3" is prefixed by string concatenation, so appkey "abc" gives "3abc"; a
        // null appkey gives "3null".
        token.put( "sourceId", "3" + getAppkey() );
        token.put( "sourceInsId", "3" );
        return token;
    }

    /**
     * Returns the same five entries as getMap. Methods that send a body mostly pass this map,
     * while reads and deletes pass getMap; delBlacklist sends a body with getMap.
     */
    private Map<String, String> getPostMap() {

        final Map<String, String> token = new HashMap<>();

        String _token = getToken();
        if( TextUtils.isEmpty( _token ) ) {
            _token = "65653456456";
            Log.e( "getPostMap", "token is null" );
        }

        token.put( "authorization", _token );
        token.put( "Content-Type", "application/json" );
        token.put( "transId", "1" );
        token.put( "sourceId", "3" + getAppkey() );
        token.put( "sourceInsId", "3" );
        return token;
    }

    /**
     * Delegates directly to getBody, so the two produce the same JSON body and the choice between
     * them changes nothing.
     */
    private <T> RequestBody getRequestBody( T params ) {
        return getBody( params );
    }

    private String getToken() {
        return mDataConfig.token;
    }

    /**
     * Unlike the other getters, which read fields, this calls a method on the config.
     */
    private String getUserId() {
        return mDataConfig.getUserId();
    }

    @Override
    public Call<String> addActivity( LYTBaseBean activity ) {
        // Typical write pattern: header map, company code and app key in that positional order,
        // then the JSON body built from the bean.
        return mAPIService.addActivity( getPostMap(), getCompanyCode(), getAppkey(), getBody( activity ) );
    }

    @Override
    public Call<String> addMembersToRoom( LYTBaseBean membersToRoom ) {
        return mAPIService.addMembersToRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( membersToRoom ) );
    }

    @Override
    public Call<String> addSession( LYTBaseBean session ) {
        return mAPIService.addSession( getPostMap(), getCompanyCode(), getAppkey(), getBody( session ) );
    }

    @Override
    public Call<String> addUserInfo( LYTLawyerUser socialUserBean ) {
        return mAPIService.addUserInfo( getPostMap(), getCompanyCode(), getAppkey(), getBody( socialUserBean ) );
    }

    @Override
    public Call<String> addnotifications( LYTBaseBean notification ) {
        return mAPIService.addnotifications( getPostMap(), getCompanyCode(), getAppkey(), getBody( notification ) );
    }

    @Override
    public Call<String> changeAppRunStatus( LYTBaseBean status ) {
        return mAPIService.changeAppRunStatus( getPostMap(), getCompanyCode(), getAppkey(), getRequestBody( status ) );
    }

    @Override
    public Call<String> createActivity( LYTBaseBean activity ) {
        return mAPIService.createActivity( getPostMap(), getCompanyCode(), getAppkey(), getBody( activity ) );
    }

    @Override
    public Call<String> createGroup( LYTBaseBean groups ) {
        return mAPIService.createGroup( getPostMap(), getCompanyCode(), getAppkey(), getBody( groups ) );
    }

    @Override
    public <T> Call<String> createRoom( T params ) {
        return mAPIService.createRoom( getPostMap(), getCompanyCode(), getAppkey(), getRequestBody( params ) );
    }

    @Override
    public Call<String> createVotings( String roomId, LYTBaseBean votingScheme ) {
        // The room id sits between the app key and the body, matching the parameter order
        // APIService declares.
        return mAPIService.createVotings( getPostMap(), getCompanyCode(), getAppkey(), roomId, getBody( votingScheme ) );
    }

    @Override
    public Call<String> delBlacklist( LYTBaseBean blacklist ) {
        return mAPIService.delBlacklist( getMap(), getCompanyCode(), getAppkey(), getRequestBody( blacklist ) );
    }

    @Override
    public Call<String> deleteActivity( long activityId, String userId ) {
        // Takes the user id from the caller rather than from the config.
        return mAPIService.deleteActivity( getMap(), getCompanyCode(), getAppkey(), activityId, userId );
    }

    @Override
    public Call<String> deleteMembersToRoom( LYTBaseBean membersToRoom ) {
        return mAPIService.deleteMembersToRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( membersToRoom ) );
    }

    @Override
    public Call<String> deleteNotification( String msgId ) {
        // The configured user id comes before the message id; the arguments are positional, so
        // swapping them would send each value in the other's slot.
        return mAPIService.deleteNotification( getMap(), getCompanyCode(), getAppkey(), getUserId(), msgId );
    }

    @Override
    public Call<String> deleteToRoom( String userId ) {
        // The caller's userId goes first and the configured user id second.
        return mAPIService.deleteToRoom( getMap(), getCompanyCode(), getAppkey(), userId, getUserId() );
    }

    @Override
    public Call<String> deleteVotings( String id ) {
        return mAPIService.deleteVotings( getMap(), getCompanyCode(), getAppkey(), id, getUserId() );
    }

    //解散讨论组
    @Override
    public Call<String> dissolveDiscussionGroup( String groupId ) {
        return mAPIService.dissolveDiscussionGroup( getMap(), getCompanyCode(), getAppkey(), groupId, getUserId() );
    }

    @Override
    public Call<ResponseBody> downloadByStreaming( String url ) {
        // The URL goes through untouched, with no headers or config values added.
        return mAPIService.downloadByStreaming( url );
    }

    @Override
    public Call<String> exitChatRoom( LYTBaseBean userExitData ) {
        return mAPIService.exitChatRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( userExitData ) );
    }

    @Override
    public Call<String> findIndividRooms() {
        return mAPIService.findIndividRooms( getMap(), getCompanyCode(), getAppkey(), getUserId() );
    }

    @Override
    public Call<String> findUserToRooms() {
        return mAPIService.findUserToRooms( getMap(), getCompanyCode(), getAppkey(), getUserId() );
    }

    @Override
    public Call<String> getActivityInfo( String type, long _id, String roomId ) {
        return mAPIService.getActivityInfo( getMap(), getCompanyCode(), getAppkey(), type, _id, roomId );
    }

    @Override
    public Call<String> getActivityList( String roomId, int pageSize, Integer pageNum, Integer status ) {
        // The configured user id is inserted between pageSize and pageNum; pageNum and status are
        // boxed so callers may pass null.
        return mAPIService.getActivityList( getMap(), getCompanyCode(), getAppkey(), roomId, pageSize, getUserId(), pageNum, status );
    }

    @Override
    public Call<String> getActivityVoter( String startTime, long startDate, Integer endDate, Integer index ) {
        return mAPIService.getActivityVoter( getMap(), getCompanyCode(), getAppkey(), startTime, startDate, endDate, index );
    }

    @Override
    public Call<String> getAllMembersInfoToRoom( String roomId ) {
        return mAPIService.getAllMembersInfoToRoom( getMap(), getCompanyCode(), getAppkey(), roomId );
    }

    @Override
    public Call<String> getAllRoom( Map<String, String> headers, String companyCode, String appkey ) {
        // Uses the headers, company code and app key the caller supplies instead of those from the
        // config.
        return mAPIService.getAllRoom( headers, companyCode, appkey );
    }

    @Override
    public Call<String> getAllUserInfo() {
        return mAPIService.getAllUserInfo( getMap(), getCompanyCode(), getAppkey(), getUserId() );
    }

    @Override
    public Call<String> getGroupNotifications( String id ) {
        return mAPIService.getGroupNotifications( getMap(), getCompanyCode(), getAppkey(), getUserId(), id );
    }

    @Override
    public Call<String> getMemberInfoToRoom( String memberId, String roomId ) {
        // Sends only the header map and the two ids, without the company code or app key.
        return mAPIService.getMemberInfoToRoom( getMap(), memberId, roomId );
    }

    @Override
    public Call<String> getNotificationFromNotificationId( String msgId ) {
        return mAPIService.getNotificationFromNotificationId( getMap(), getCompanyCode(), getAppkey(), msgId );
    }

    @Override
    public Call<String> getRoamMessage( String userId, int pageNum, int pageSize ) {
        // The current user's id comes before the other user's id, followed by the paging values.
        return mAPIService.getRoamMessage( getMap(), getCompanyCode(), getAppkey(), getUserId(), userId, pageNum, pageSize );
    }

    @Override
    public Call<String> getRoomInfoToRoom( Map<String, String> optional, int size, int roomId ) {
        return null;
    }

    @Override
    public Call<String> getSessionList() {
        // Adds the configured user id and a fixed "3" as the last argument.
        return mAPIService.getSessionList( getMap(), getCompanyCode(), getAppkey(), getUserId(), "3" );
    }

    @Override
    public Call<String> getSimpleRoomInfo( String appkey, int companyCode ) {
        // Sends the caller's appkey and companyCode in addition to the configured ones, which
        // still fill their usual slots.
        return mAPIService.getSimpleRoomInfo( getMap(), getCompanyCode(), getAppkey(), appkey, companyCode );
    }

    @Override
    public Call<String> getStrange() {
        return mAPIService.getStrange( getMap(), getCompanyCode(), getAppkey(), getUserId() );
    }

    @Override
    public Call<String> getSystemCurrentTime() {
        return mAPIService.getSystemCurrentTime( getMap(), getCompanyCode(), getAppkey() );
    }

    @Override
    public Call<String> getThemeImages() {
        return mAPIService.getThemeImages( getMap(), getCompanyCode(), getAppkey() );
    }

    @Override
    public Call<String> getToken( String appKey, int i ) {
        // Sends no header map, so it does not depend on a stored token; instead it passes the app
        // secret with the configured company code and app key, plus the caller's appKey and int.
        // getTokenV3 below takes the same arguments.
        return mAPIService.getToken( getCompanyCode(), getAppkey(), getAppSecret(), appKey, i );
    }

    @Override
    public Call<String> getTokenV3( String appKey, int i ) {
        return mAPIService.getTokenV3( getCompanyCode(), getAppkey(), getAppSecret(), appKey, i );
    }

    @Override
    public Call<String> getVotingAbstention( String roomId ) {
        return mAPIService.getVotingAbstention( getMap(), getCompanyCode(), getAppkey(), roomId );
    }

    @Override
    public Call<String> getVotingList( String companyCode, int startTime, int startDate ) {
        // The companyCode parameter is sent alongside the configured company code, not in place of
        // it.
        return mAPIService.getVotingList( getMap(), getCompanyCode(), getAppkey(), companyCode, startTime, startDate, getUserId() );
    }

    @Override
    public Call<String> getVotings( String userId ) {
        return mAPIService.getVotings( getMap(), getCompanyCode(), getAppkey(), userId, getUserId() );
    }

    @Override
    public Call<String> grantGroupManager( LYTBaseBean object ) {
        // The DataStore method name differs from the APIService method it calls.
        return mAPIService.groupManager( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> groupExit( LYTBaseBean userExitData ) {
        return mAPIService.groupExit( getPostMap(), getCompanyCode(), getAppkey(), getBody( userExitData ) );
    }

    @Override
    public Call<String> groupList() {
        return mAPIService.groupList( getMap(), getCompanyCode(), getAppkey(), getUserId() );
    }

    @Override
    public Call<String> groupMembers( String groupId ) {
        return mAPIService.groupMembers( getMap(), getCompanyCode(), getAppkey(), getUserId(), groupId );
    }

    @Override
    public Call<String> groupOwner( LYTBaseBean object ) {
        return mAPIService.groupOwner( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> historyMessage( LYTBaseBean object ) {
        return mAPIService.historyMessage( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> joinChatRoom( LYTBaseBean object ) {
        return mAPIService.joinChatRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> joinHandleChatRoom( LYTBaseBean object ) {
        return mAPIService.joinHandleChatRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> modifyGroupSet( LYTBaseBean groups ) {
        return mAPIService.modifyGroupSet( getPostMap(), getCompanyCode(), getAppkey(), getBody( groups ) );
    }

    @Override
    public Call<String> modifyNotificationState( LYTBaseBean object ) {
        return mAPIService.modifyNotificationState( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> mqttConfig( int i ) {
        return mAPIService.mqttConfig( getMap(), getCompanyCode(), getAppkey(), i );
    }

    @Override
    public Call<String> queryOfflineMsg( String appid, Map<String, String> fileMap, RequestBody body2 ) {
        // This overload and the next are told apart only by parameter order; both forward their
        // arguments unchanged, without config values.
        return mAPIService.queryOfflineMsg( appid, fileMap, body2 );
    }

    @Override
    public Call<String> queryOfflineMsg( Map<String, String> fileMap, String i, String appid, RequestBody body2 ) {
        return mAPIService.queryOfflineMsg( fileMap, i, appid, body2 );
    }

    @Override
    public Call<String> setReceiveType( LYTBaseBean object ) {
        // Maps to APIService.receiveType, a different name from the DataStore method.
        return mAPIService.receiveType( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public void setSocialConfig( SocialConfig mClientConfig ) {
        // Replaces the config that every later request reads its token, app key, secret, company
        // code and user id from.
        this.mDataConfig = mClientConfig;
    }

    @Override
    public Call<String> setUserReceiveType( LYTBaseBean body1 ) {
        return mAPIService.userReceiveType( getPostMap(), getCompanyCode(), getAppkey(), getRequestBody( body1 ) );
    }

    @Override
    public Call<String> strange( LYTBaseBean body1 ) {
        return mAPIService.strange( getPostMap(), getCompanyCode(), getAppkey(), getRequestBody( body1 ) );
    }

    @Override
    public Call<String> submitVotings( String roomId, LYTBaseBean votingShip ) {
        return mAPIService.submitVotings( getPostMap(), getCompanyCode(), getAppkey(), roomId, getBody( votingShip ) );
    }

    @Override
    public Call<String> synchronusMessage( LYTBaseBean object ) {
        return mAPIService.synchronusMessage( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> updateGroup( LYTBaseBean object ) {
        return mAPIService.updateGroup( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> updateMemberToRoom( LYTBaseBean object ) {
        return mAPIService.updateMemberToRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> updatePush( LYTBaseBean body1 ) {
        return mAPIService.updatePush( getPostMap(), getCompanyCode(), getAppkey(), getRequestBody( body1 ) );
    }

    @Override
    public Call<String> updatePushDeviceToken( LYTBaseBean body3 ) {
        return mAPIService.updatePushDeviceToken( getPostMap(), getCompanyCode(), getAppkey(), getBody( body3 ) );
    }

    @Override
    public Call<String> updateRoom( LYTBaseBean object ) {
        return mAPIService.updateRoom( getPostMap(), getCompanyCode(), getAppkey(), getBody( object ) );
    }

    @Override
    public Call<String> uploadFile( String type, Map<String, RequestBody> fileMap ) {
        // Forwards the type and the multipart body map without headers or config values.
        return mAPIService.uploadFile( type, fileMap );
    }

    @Override
    public Call<String> validateFileMD5( String fileId, String MD5Str ) {
        // Adds only the header map; no company code or app key is sent.
        return mAPIService.validateFileMD5( getMap(), fileId, MD5Str );
    }
}
