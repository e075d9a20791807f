package com.dortevo.sdk.service;

import android.content.Context;

import android.text.TextUtils;

import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.Md5Utils;
import com.dortevo.sdk.util.Prefs;
import com.dortevo.sdk.util.SPUtils;

import java.io.File;

/**
 * The SDK's session state: who the visitor is, which company and app, the current session and who
 * serves it. The visitor id and session id are also kept in the SDK's preferences so a new start
 * finds the running session again.
 */
public class RequestParams {
    private static String companyCode;
    private static String appId;
    private static String visitorId;
    private static String partnerUid;
    private static String userId;
    private static String topicPrefix;
    private static String sessionId;
    private static String visitorName;
    private static String csName;
    private static long csUserId;
    private static String pendingCsName;
    private static boolean humanService;
    private static boolean robotService;
    private static String lastChatIndex;
    /**
     * -1 means not queued; clearSessionData puts it back to -1.
     */
    private static int waitIndex = -1;
    private static String messageSrc;
    /**
     * Starts non-null, so getChatConfig never returns null.
     */
    private static UserExtraInfo chatConfig = new UserExtraInfo();

    /**
     * Loads what an earlier run stored for this company and app.
     */
    public static void init(Context c, String companyCode, String appId, String partnerUid) {
        RequestParams.companyCode = companyCode;
        RequestParams.appId = appId;
        RequestParams.partnerUid = partnerUid;
        // Stored values are reused only when both company code and app id match the stored ones;
        // companyCode and appId must not be null.
        if (companyCode.equals(SPUtils.getString(c, Prefs.COMPANY_CODE, null))
                && appId.equals(SPUtils.getString(c, Prefs.APP_KEY, null))) {
            visitorId = SPUtils.getString(c, Prefs.VISITOR_ID, null);
            userId = SPUtils.getString(c, Prefs.THIRD_UID, null);
            String stored = SPUtils.getString(c, Prefs.SESSION_ID, null);
            // An empty stored session id counts as none.
            sessionId = TextUtils.isEmpty(stored) ? null : stored;
        } else {
            // Another company or app drops the stored session. The stored visitor is not loaded
            // either, so setVisitor has to supply one.
            clearLocalData(c);
            SPUtils.put(c, Prefs.COMPANY_CODE, companyCode);
            SPUtils.put(c, Prefs.APP_KEY, appId);
        }
    }

    public static void setVisitor(Context c, String visitorId, String userId, String topicPrefix) {
        RequestParams.visitorId = visitorId;
        RequestParams.userId = userId;
        RequestParams.topicPrefix = topicPrefix;
        // Stored so the next init with the same company and app finds the visitor again.
        SPUtils.put(c, Prefs.VISITOR_ID, visitorId);
        SPUtils.put(c, Prefs.THIRD_UID, userId);
    }

    public static String getCompanyCode() {
        return companyCode;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getVisitorId() {
        return visitorId;
    }

    public static String getPartnerUid() {
        return partnerUid;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getTopicPrefix() {
        return topicPrefix;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        RequestParams.sessionId = sessionId;
        // The id is written to the preferences only once ContextHolder has a context; before that
        // it lives in memory alone.
        Context c = ContextHolder.get().getContext();
        if (c != null) {
            SPUtils.put(c, Prefs.SESSION_ID, sessionId);
        }
    }

    public static String getVisitorName() {
        return visitorName;
    }

    public static void setVisitorName(String visitorName) {
        RequestParams.visitorName = visitorName;
    }

    public static String getCsName() {
        return csName;
    }

    public static void setCsName(String csName) {
        RequestParams.csName = csName;
    }

    public static long getCsUserId() {
        return csUserId;
    }

    public static void setCsUserId(long csUserId) {
        RequestParams.csUserId = csUserId;
    }

    public static void setPendingCsName(String pendingCsName) {
        RequestParams.pendingCsName = pendingCsName;
    }

    public static boolean isHumanService() {
        return humanService;
    }

    public static void setHumanService(boolean humanService) {
        RequestParams.humanService = humanService;
    }

    public static boolean isRobotService() {
        return robotService;
    }

    public static void setRobotService(boolean robotService) {
        RequestParams.robotService = robotService;
    }

    /**
     * The robot serves the session (robot service).
     */
    public static void setIsRobot(boolean isRobot) {
        setRobotService(isRobot);
    }

    /**
     * An agent serves the session (human service).
     */
    public static void setIsCustomers(boolean isCustomers) {
        setHumanService(isCustomers);
    }

    public static void setLastChatIndex(String lastChatIndex) {
        RequestParams.lastChatIndex = lastChatIndex;
    }

    /**
     * Place in the agents' queue: 0 next, -1 not queued.
     */
    public static int getWaitIndex() {
        return waitIndex;
    }

    public static void setWaitIndex(int waitIndex) {
        RequestParams.waitIndex = waitIndex;
    }

    /**
     * The chat id an evaluation message refers to.
     */
    public static String getMessageSrc() {
        return messageSrc;
    }

    public static void setMessageSrc(String messageSrc) {
        RequestParams.messageSrc = messageSrc;
    }

    public static UserExtraInfo getChatConfig() {
        return chatConfig;
    }

    public static String getImageCacheDir(Context c) {
        File dir = new File(c.getCacheDir(), "qysn_images");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Where the voice file at url is kept, named by the url's MD5.
     */
    public static File getAudioFile(Context c, String url) {
        File dir = new File(c.getFilesDir(), "qysn_audio");
        dir.mkdirs();
        // The same url always maps to the same file under the files directory, so a fetched voice
        // file is found again on later runs.
        return new File(dir, Md5Utils.getMD5(url) + ".amr");
    }

    public static File getTempAudioFile(Context c, String url) {
        // Same directory and name with ".tmp" added, e.g. "<md5>.amr.tmp".
        return new File(getAudioFile(c, url).getPath() + ".tmp");
    }

    /**
     * Forgets the session and who served it.
     */
    public static void clearSessionData() {
        // Goes through setSessionId so the stored session id is updated too, not only the field.
        setSessionId(null);
        visitorName = null;
        lastChatIndex = null;
        waitIndex = -1;
        messageSrc = null;
    }

    /**
     * Forgets the agent or robot that served.
     */
    public static void clearServiceData() {
        // Leaves the session itself alone; clearSessionData handles that.
        csName = null;
        csUserId = 0;
        pendingCsName = null;
        humanService = false;
        robotService = false;
    }

    /**
     * Removes the stored session.
     */
    public static void clearLocalData(Context c) {
        // Only the session and chat index go; the stored visitor id, user id, company code and app
        // key stay.
        SPUtils.remove(c, Prefs.SESSION_ID);
        SPUtils.remove(c, Prefs.CHATINDEX);
    }
}
