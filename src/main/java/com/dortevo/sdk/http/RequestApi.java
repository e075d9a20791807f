/*
 * Builds the Retrofit calls that the SDK's chat, visitor, upload and download code runs against
 * the server. Each public static method reads identifiers such as company code, app id, session id
 * or visitor id from RequestParams when it is called, fills in fixed values, and forwards them to
 * the matching method of the private Service interface obtained through BaseApi.get. Each method
 * only returns an unexecuted Call, so the caller chooses between execute and enqueue and handles
 * the response. Because the identifiers are read at call time, a Call reflects whatever session
 * and visitor RequestParams holds at the moment it is built.
 */
package com.dortevo.sdk.http;

import android.webkit.MimeTypeMap;

import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.model.UpgradeInfo;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.service.RequestParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import com.dortevo.sdk.util.SdkConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers, so the public constructor has no state to set up.
 */
public class RequestApi extends BaseApi {

    public RequestApi() {
    }

    /**
     * Sends the literal 2 as the os form field, and no company or app identifiers, to the upgrade
     * endpoint.
     */
    public static Call<UpgradeInfo> upgrade() {
        return get(Service.class).upgrade(2);
    }


    public static Call<CompanyInfo> findCompanyInfo() {
        return get(Service.class).findCompanyInfo(RequestParams
                .getCompanyCode(), RequestParams.getAppId());
    }

    public static Call<CompanyConfig> findCompanyConfig() {
        return get(Service.class).findCompanyConfig(RequestParams
                .getCompanyCode(), RequestParams.getAppId());
    }

    public static Call<BaseResponseItem<LeaveMsgInfo>> getLeaveMsgInfor() {
        return get(Service.class).getLeaveMsgInfor(RequestParams
                .getCompanyCode(), RequestParams.getAppId());
    }

    /**
     * Unlike the other methods, this one takes the company code from its caller rather than from
     * RequestParams, but the partnerUid still comes from RequestParams; the request goes to
     * startSession.do.
     */
    public static Call<GetRoomIdBean> getRoomId(String companyCode, String visitorId, String sessionInfo) {

        return get(Service.class).getRoom(companyCode, visitorId, sessionInfo, RequestParams.getPartnerUid());
    }

    public static Call<CompanyConfig> saveVisitorInfo(Long topicId, String topicName, String qq, String phone, String name, String email) {

        return get(Service.class).saveVisitorInfo(RequestParams.getCompanyCode(),
                RequestParams.getAppId(), RequestParams.getVisitorId(),
                topicId, topicName, qq, phone, name, email);
    }

    /**
     * Posts to the same saveVisitorInfo endpoint through a method that declares no contact fields,
     * sending topicId 0 and an empty topicName.
     */
    public static Call<CompanyConfig> saveVisitorInfo() {

        return get(Service.class).saveVisitorInfoNoOther(RequestParams.getCompanyCode(),
                RequestParams.getAppId(), RequestParams.getVisitorId(), 0L, "");
    }


    public static Call<HotQuestionBean> findHotQuestions() {
        return get(Service.class).findHotQuestions(RequestParams
                .getCompanyCode(), RequestParams.getAppId());
    }

    /**
     * The keyword goes through unchanged; Retrofit URL-encodes it into the form body.
     */
    public static Call<BaseResponseItem<KnowledgeEntity>> findMatchQuestions(String keyword) {
        return get(Service.class).findMatchQuestions(RequestParams
                .getCompanyCode(), RequestParams.getAppId(), keyword);
    }

    public static Call<WelcomeInfo> findSalutatories() {
        return get(Service.class).findSalutatories(RequestParams
                .getCompanyCode(), RequestParams.getAppId());
    }

    /**
     * Identifies the conversation by all of company code, session id, app id, partner uid and
     * visitor id, so every one of these must already be set in RequestParams.
     */
    public static Call<OnlineSessionItem> findOnlineSession() {
        return get(Service.class).findOnlineSession(RequestParams
                        .getCompanyCode(), RequestParams.getSessionId(),
                RequestParams.getAppId(), RequestParams.getPartnerUid(),
                RequestParams.getVisitorId());
    }

    /**
     * Only the company code comes from RequestParams; session id, visitor id and all other fields
     * are copied from the ChatMessage, so the message must carry the current session. Its
     * primitive fields (itp, topicId, isFirst, state) are always sent, even when zero or false.
     */
    public static Call<SendChatResult> sendChat(ChatMessage chatMessage) {

        return get(Service.class).sendChat(RequestParams
                        .getCompanyCode(), chatMessage.getSessionId(),
                chatMessage.getItp(), chatMessage.getWds(), chatMessage.getSrc(),
                chatMessage.getTopicId(), chatMessage.isFirst(), chatMessage.getVisitorId(), chatMessage.getState(),
                chatMessage.getIp(), chatMessage.getAddress(),
                chatMessage.getCityId(), chatMessage.getEmail(), chatMessage.getQq(),
                chatMessage.getPhone(), chatMessage.getName());
    }


    /**
     * The topic and contact details come from the caller, while company, app and session
     * identifiers are taken from RequestParams.
     */
    public static Call<ResponseItem> transferService(long topicId, String qq, String phone, String name, String email) {
        return get(Service.class).transferService(RequestParams.getCompanyCode(), RequestParams.getAppId(), RequestParams.getSessionId(), topicId, qq, phone, name, email);
    }

    /**
     * The degree argument is sent under the form key satisfaction.
     */
    public static Call<ResponseItem> evaluateSession(int degree) {
        return get(Service.class).evaluateSession(RequestParams
                .getCompanyCode(), RequestParams.getSessionId(), degree, RequestParams.getAppId());
    }

    public static Call<ResponseItem> endSession() {
        return get(Service.class).endSession(RequestParams
                .getCompanyCode(), RequestParams.getSessionId());
    }

    /**
     * Every field except the company code and the visitor id comes from the LeaveMsgItem; topicId
     * is a primitive long, so it is always present in the body.
     */
    public static Call<ResponseItem> leaveMessage(LeaveMsgItem msg) {
        return get(Service.class).leaveMessage(RequestParams
                        .getCompanyCode(), msg.getName(), msg.getEmail(),
                msg.getReason(), msg.getTelephone(), msg.getTopicId(), msg
                        .getContent(), msg.getIp(), RequestParams.getVisitorId());
    }

    public static Call<Visitor> getVisitor() {
        return get(Service.class).getVisitor(RequestParams.getCompanyCode(), RequestParams.getAppId());
    }

    /**
     * Fixes source to "4", explorer to "0" and sourceUrl to an empty string, and builds osType
     * from the SDK version.
     */
    public static Call<ResponseItem> addTrajectoryInfo(String curUrl, String resolution) {
        String os = "android " + SdkConfig.sdkVersion;
        return get(Service.class).addTrajectoryInfo(RequestParams.getCompanyCode(), RequestParams.getVisitorId(), "", curUrl, resolution, "4", os, "0", "");
    }

    /**
     * Sends only company code and visitor id, so it clears the trajectory for whichever visitor
     * RequestParams currently holds.
     */
    public static Call<ResponseItem> clearTrajectoryInfo() {
        return get(Service.class).clearTrajectoryInfo(RequestParams.getCompanyCode(), RequestParams.getVisitorId());
    }

    public static Call<UploadResult> uploadFile(File file) {
        Map<String, RequestBody> params = new HashMap<>();
        try {

            // Each identifier is sent as a text/plain part; with no charset in the media type,
            // OkHttp encodes the string as UTF-8.
            RequestBody appKey = RequestBody.create(MediaType.parse("text/plain"), RequestParams.getAppId());
            RequestBody cmpcd = RequestBody.create(MediaType.parse("text/plain"), RequestParams.getCompanyCode());
            RequestBody seId = RequestBody.create(MediaType.parse("text/plain"), RequestParams.getSessionId());
            RequestBody fileFileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());

            // These keys become the name attribute of each part's Content-Disposition header, so
            // they must match the form names the upload endpoint reads.
            params.put("appKey", appKey);
            params.put("cmpcd", cmpcd);
            params.put("seId", seId);
            params.put("fileFileName", fileFileName);
            if (file != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                // @PartMap writes each key as name="key", so putting a quote inside the key adds a
                // filename attribute. For a.jpg the header becomes form-data; name="file";
                // filename="a.jpg", and the server sees a file part.
                params.put("file\"; filename=\"" + file.getName(), requestBody);
            }
        } catch (Exception e) {
            // An exception here is only printed; the Call is still built from whatever parts were
            // added before the exception.
            e.printStackTrace();
        }
        return get(Service.class).uploadFile(params);
    }

    /**
     * Guesses a MIME type from the file extension using Android's MimeTypeMap.
     */
    public static String getMimeType(File file) {
        String type = null;
        try {
            if (file != null) {

                // Converting the file to a file: URI lets getFileExtensionFromUrl parse it as a
                // URL; for example, photo.jpg yields the extension jpg, which maps to image/jpeg.
                String url = file.toURI().toString();
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type == null ? "file/*" : type;
    }


    /**
     * 获取IP
     */
    public static Call<String> getIP() {
        // Sends a GET request with no parameters.
        return get(Service.class).getIP();
    }


    public static Call<ResponseBody> downloadByStreaming(String fileUrl) {
        return get(Service.class).downloadByStreaming(fileUrl);
    }

    public static Call<ResponseBody> download(String url) {
        return get(Service.class).download(url);
    }


    /**
     * Retrofit declarations; relative paths such as core/openSdk.*.do resolve against the base URL
     * of the Retrofit instance that BaseApi.get uses.
     */
    private interface Service {

        @FormUrlEncoded
        @POST("core/openSdk.upgrade.do")
        Call<UpgradeInfo> upgrade(@Field("os") int os);

        @FormUrlEncoded
        @POST("core/openSdk.findCompanyConfig.do")
        Call<CompanyConfig> findCompanyConfig(@Field("companyCode") String
                                                      companyCode, @Field("appId") String appId);

        /**
         * getRoom maps to the startSession endpoint, and the server's reply carries the room
         * information.
         */
        @FormUrlEncoded
        @POST("core/openSdk.startSession.do")
        Call<GetRoomIdBean> getRoom(@Field("companyCode") String
                                            companyCode, @Field("visitorId") String visitorId, @Field("sessionInfo") String sessionInfo, @Field("partnerUid") String partnerUid);

        /**
         * getVisitor calls createVisitorId, so each call asks the server for a visitor id.
         */
        @FormUrlEncoded
        @POST("core/openSdk.createVisitorId.do")
        Call<Visitor> getVisitor(@Field("companyCode") String
                                         companyCode, @Field("appId") String appId);

        //路径轨迹
        @FormUrlEncoded
        @POST("core/openSdk.addTrajectoryInfo.do")
        Call<ResponseItem> addTrajectoryInfo(@Field("companyCode") String companyCode, @Field("visitorId") String visitorId, @Field("curUrl") String curUrl, @Field("pageTitle") String pageTitle, @Field("resolution") String resolution, @Field("source") String source, @Field("osType") String osType, @Field("explorer") String explorer, @Field("sourceUrl") String sourceUrl);

        //清除路径轨迹
        @FormUrlEncoded
        @POST("core/openSdk.clearTrajectoryInfo.do")
        Call<ResponseItem> clearTrajectoryInfo(@Field("companyCode") String companyCode, @Field("visitorId") String visitorId);

        @FormUrlEncoded
        @POST("core/openSdk.findCompanyInfo.do")
        Call<CompanyInfo> findCompanyInfo(@Field("companyCode") String
                                                  companyCode, @Field("appId") String appId);

        @FormUrlEncoded
        @POST("core/openSdk.findLeaveMsgSetting.do")
        Call<BaseResponseItem<LeaveMsgInfo>> getLeaveMsgInfor(@Field("companyCode") String companyCode,
                                                              @Field("appId") String appId);

        /**
         * Shares its endpoint with saveVisitorInfoNoOther below; the only difference between the
         * two is which fields the body declares.
         */
        @FormUrlEncoded
        @POST("core/openSdk.saveVisitorInfo.do")
        Call<CompanyConfig> saveVisitorInfo(@Field("companyCode") String
                                                    companyCode, @Field("appId") String appId, @Field("visitorId") String
                                                    visitorId, @Field("topicId") Long topicCode, @Field("topicName") String topicName, @Field("qq") String qq, @Field("phone") String phone, @Field("name") String name, @Field("email") String email);

        /**
         * Declares only the identifier and topic fields, so the body never contains qq, phone,
         * name or email keys.
         */
        @FormUrlEncoded
        @POST("core/openSdk.saveVisitorInfo.do")
        Call<CompanyConfig> saveVisitorInfoNoOther(@Field("companyCode") String
                                                           companyCode, @Field("appId") String appId, @Field("visitorId") String
                                                           visitorId, @Field("topicId") Long topicCode, @Field("topicName") String topicName);

        @FormUrlEncoded
        @POST("core/openSdk.findHotQuestions.do")
        Call<HotQuestionBean> findHotQuestions(@Field("companyCode") String
                                                       companyCode, @Field("appId") String appId);

        @FormUrlEncoded
        @POST("core/openSdk.findMatchQuestions.do")
        Call<BaseResponseItem<KnowledgeEntity>> findMatchQuestions(@Field("companyCode") String
                                                                           companyCode, @Field("appId") String appId, @Field("keyword") String keyword);

        @FormUrlEncoded
        @POST("core/openSdk.findSalutatories.do")
        Call<WelcomeInfo> findSalutatories(@Field("companyCode") String
                                                   companyCode, @Field("appId") String appId);

        @FormUrlEncoded
        @POST("core/openSdk.findOnlineSession.do")
        Call<OnlineSessionItem> findOnlineSession(@Field("companyCode") String
                                                          companyCode, @Field("sessionId") String sessionId, @Field
                                                          ("appId") String appId, @Field("partnerUid") String partnerUid, @Field("visitorId") String visitorId);

        /**
         * Form keys are short server names such as itp, wds and src, so they must stay exactly as
         * written even though the Java parameters carry the same names.
         */
        @FormUrlEncoded
        @POST("core/openSdk.sendChat.do")
        Call<SendChatResult> sendChat(@Field
                                              ("companyCode") String companyCode,
                                      @Field("sessionId") String sessionId, @Field
                                              ("itp") int itp, @Field("wds") String wds,
                                      @Field("src") String src, @Field("topicId") long topicId, @Field("isFirst") boolean isFirst, @Field("visitorId") String visitorId, @Field("state") int state, @Field("ip") String ip,
                                      @Field("address") String address, @Field("cityId") String cityId, @Field("email") String email, @Field("qq") String qq, @Field("phone") String phone, @Field("name") String name);

        /**
         * The Java parameter degree is sent under the key satisfaction.
         */
        @FormUrlEncoded
        @POST("core/openSdk.evaluateSession.do")
        Call<ResponseItem> evaluateSession(@Field("companyCode") String companyCode,
                                           @Field("sessionId") String sessionId, @Field
                                                   ("satisfaction") int degree, @Field("appId") String appId);

        @FormUrlEncoded
        @POST("core/openSdk.endSession.do")
        Call<ResponseItem> endSession(@Field("companyCode")
                                              String companyCode, @Field("sessionId") String
                                              sessionId);

        @FormUrlEncoded
        @POST("core/openSdk.transferService.do")
        Call<ResponseItem> transferService(@Field("companyCode") String
                                                   companyCode, @Field("appId") String appId, @Field
                                                   ("sessionId") String sessionId, @Field("topicId") long topicId, @Field("qq") String qq, @Field("phone") String phone, @Field("name") String name, @Field("email") String email);

        /**
         * The visitorId key is the last form field and is filled from RequestParams by
         * leaveMessage.
         */
        @FormUrlEncoded
        @POST("core/openSdk.leaveMessage.do")
        Call<ResponseItem> leaveMessage(@Field("companyCode") String companyCode,
                                        @Field("name") String name, @Field("email")
                                                String email, @Field("reason") String reason,
                                        @Field("telephone") String telephone, @Field("topicId") long topicId, @Field("content") String content, @Field("ip") String ip, @Field("visitorId") String visitorId);


        /**
         * A GET with no query parameters, so the server answers from request metadata alone.
         */
        @GET("core/common.getIpAddr.do")
        Call<String> getIP();


        @POST("core/fileUpload.upload.do")
        @Multipart
        Call<UploadResult> uploadFile(@PartMap Map<String, RequestBody> params);

        @Streaming  //必须使用流
        @GET
        Call<ResponseBody> downloadByStreaming(@Url String fileUrl);

        @GET
        Call<ResponseBody> download(@Url String url);
    }

}
