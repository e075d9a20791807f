/*
 * Shared base for SDK managers. It holds the SocialConfig, the file and session managers, the
 * context and two listener slots, and it turns JSON response strings into typed results. A
 * subclass sets the config and the context, registers a listener through initListener, and then
 * passes each response string to a serializationObjects or serializationArray variant. The
 * variants without a callback parameter report through the listener slots. The others report only
 * to the OnResponseListener they are given. The config getters and topic builders read
 * mSocialConfig directly, so it must be set before they are called.
 */
package com.brirador.cj.cj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.LYTValueListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.DataStore;
import com.brirador.cj.api.bean.LYTCError;
import com.brirador.cj.api.bean.LYTResult;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.LYTResultList;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CJBaseManager {
    public static final int SDKTYPE = 3;

    //todo 一些基本信息都会从这里传入，务必先设置，再使用下面的单例
    protected SocialConfig mSocialConfig;


    //todo 文件管理
    protected FileManagerImpl mFileManager;
    protected SessionManagerImpl sessionManager;

    public LYTResponseListener responseListener;
    public LYTValueListener valueListener;
    protected Context context;
    protected CJPushManagerImpl cjPushManager;
    /**
     * One handler bound to the main looper, created when the class loads and shared by every
     * manager; work posted to it runs on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());


    /**
     * A null config is only logged; the call still passes it on to ApiModule.
     */
    public DataStore getApi(SocialConfig mConfig) {
        if (mConfig == null) {
            Log.e("DataStore", ":配置文件为空:");
        }
        return ApiModule.getInstance().provideDataStoreRepository(mConfig);
    }

    //todo 初始化这个时候才有
    public DataStore getApi() {
        if (mSocialConfig == null) {
            Log.e("DataStore", ":配置文件为空:");
        }
        return ApiModule.getInstance()
                .provideDataStoreRepository(mSocialConfig);
    }

    //todo 序列化基类方法，子类
    private static boolean isJsonObject(String s) {
        // Only a top-level JSON object counts: an array, a primitive or malformed text gives
        // false, and any parse exception becomes false.
        try {
            return new JsonParser().parse(s).isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Text that is not a JSON object reports 9008 to both slots and returns null. Code 0 with data
     * sends the data to valueListener and returns it. Code 0 without data calls
     * responseListener.onSuccess and returns null. Any other code goes to both error callbacks. An
     * exception is printed, no callback runs, and the method returns null.
     */
    public <T> T serializationObjects(String s, Class<T> classOfT) {
        if (!isJsonObject(s)) {  //todo 先检验格式
            LYTCError mError = new LYTCError(9008, "未知错误");
            onError(mError);
            onValueError(mError);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            LYTResult mReason = LYTResult.fromJson(s, classOfT);
            if (mReason.getErrorCode() == 0) {
                if (mReason.getData() != null) {
                    onSuccess(mReason.getData());
                    return (T) mReason.getData();
                } else {
                    onSuccess();
                }
            } else {
                LYTCError mError = new LYTCError(mReason.getErrorCode(), mReason.getErrorMsg());
                onError(mError);
                onValueError(mError);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    //todo 序列化集合方法，子类
    public <T> List<T> serializationArray(String s, Class<T> classOfT) {
        // Invalid text or a non-zero code reaches only valueListener. With code 0 the list is
        // passed on and returned even when it is null.
        try {
            if (!isJsonObject(s)) {//todo 先检验格式
                onValueError(new LYTCError(9008, "未知错误"));
                return null;
            }
            LYTResultList mResultList = LYTResultList.fromJson(s, classOfT);
            if (mResultList.getErrorCode() == 0) {
                onSuccess(mResultList.getData());
                return mResultList.getData();
            } else {
                onValueError(new LYTCError(mResultList.getErrorCode(), mResultList.getErrorMsg()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //todo 其他错误，比如格式，错误码，集合回调
    public interface OnResponseListener<T> {

        public void onResponseSuccess(T data);

        /**
         * Receives an LYTCError with code 9008 for text that is not a JSON object, otherwise with
         * the envelope's own code and message.
         */
        public void onResponseError(Throwable error);
    }

    //todo 序列化集合方法，子类
    public <T> void serializationArray(String s, Class<T> classOfT, OnResponseListener<List<T>> mOnResponseListener) {

        // Results go only to the listener given. With a null listener the call does nothing
        // visible, and an exception is printed with no callback.
        try {
            if (!isJsonObject(s)) {//todo 先检验格式,可能返回的是异常
                LYTCError mError = new LYTCError(9008, "未知错误");
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponseError(mError);
                }
                return;
            }
            LYTResultList mResultList = LYTResultList.fromJson(s, classOfT);
            if (mResultList.getErrorCode() == 0) {
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponseSuccess(mResultList.getData());
                }
            } else {
                LYTCError mError = new LYTCError(mResultList.getErrorCode(), mResultList.getErrorMsg());
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponseError(mError);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //todo 序列化基类方法，子类
    public <T> void serializationObjects(String s, Class<T> classOfT, OnResponseListener<T> mOnResponseListener) {
        // This variant leaves the listener fields alone, and code 0 with null data still calls
        // onResponseSuccess with null.
        if (!isJsonObject(s)) {//todo 格式判断
            LYTCError mError = new LYTCError(9008, "未知错误");
            if (mOnResponseListener != null) {
                mOnResponseListener.onResponseError(mError);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            LYTResult mReason = LYTResult.fromJson(s, classOfT);
            if (mReason.getErrorCode() == 0) {
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponseSuccess((T) mReason.getData());
                }
            } else {
                LYTCError mError = new LYTCError(mReason.getErrorCode(), mReason.getErrorMsg());
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponseError(mError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化text数据库需要的字段，如果没有这个，会默认是db_" "的表，而这个表存在不存在无法保证
     *
     * @param application
     */
    public void setSocialConfig(SocialConfig application) {
        // The file and session managers get the new config only if they already exist; a manager
        // assigned later through setSessionManager does not receive it.
        this.mSocialConfig = application;
        if (mFileManager != null) {
            mFileManager.setConfig(mSocialConfig);
        }
        if (sessionManager != null) {
            sessionManager.setConfig(mSocialConfig);
        }
    }

    public void setBaseConfig(SocialConfig application) {
        this.mSocialConfig = application;
        if (mFileManager != null) {
            mFileManager.setConfig(mSocialConfig);
        }
        if (sessionManager != null) {
            sessionManager.setConfig(mSocialConfig);
        }
    }


    protected final String getCompanyCode() {
        return mSocialConfig.companyCode;
    }


    protected final String getAppkey() {
        return mSocialConfig.appkey;
    }

    /**
     * Falls back to a single space rather than null when no config is set.
     */
    protected final String getUseId() {
        return mSocialConfig != null ? mSocialConfig.getUserId() : " ";
    }

    protected final SocialConfig getConfig() {
        return mSocialConfig.getSocialConfig(mSocialConfig);
    }

    /**
     * The table name is the appkey followed by the user id, so "k1" and "u9" give "k1u9";
     * getAppkey reads the config without a null check.
     */
    protected final String getTableName() {
        return getAppkey() + getUseId();

    }

    /**
     * Builds a JSON array string from the config's values and skips empty ones; with no config the
     * result is "[]".
     */
    public String getKey() {


        JSONArray array = new JSONArray();
        if (mSocialConfig != null) {
            if (!TextUtils.isEmpty(mSocialConfig.appkey)) array.put(mSocialConfig.appkey);
            if (!TextUtils.isEmpty(mSocialConfig.companyCode)) array.put(mSocialConfig.companyCode);
            if (!TextUtils.isEmpty(mSocialConfig.companyCode)) array.put(mSocialConfig.getUserId());
        }
        return array.toString();
    }


    /**
     * A listener that implements both interfaces fills both slots; a slot whose interface the
     * listener lacks keeps its previous value.
     */
    protected final void initListener(LYTListener listener) {
        if (listener instanceof LYTResponseListener) {
            responseListener = (LYTResponseListener) listener;
        }
        if (listener instanceof LYTValueListener) {
            valueListener = (LYTValueListener) listener;
        }
    }

    /**
     * The no-data and error helpers go to responseListener and the data helpers to valueListener;
     * each one is skipped when its slot is null.
     */
    protected final void onSuccess() {
        if (responseListener != null)
            responseListener.onSuccess();
    }

    protected <T> void onSuccess(T s) {
        if (valueListener != null)
            valueListener.onSuccess(s);
    }

    protected final void onError(Throwable error) {
        if (responseListener != null)
            responseListener.onError(error);
    }

    public void onValueError(Throwable error) {
        if (valueListener != null)
            valueListener.onError(error);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Needs setContext to have run first; it returns the application context of the context that
     * was set.
     */
    protected Context getContext() {
        return context.getApplicationContext();
    }


    public void setSessionManager(SessionManagerImpl manager) {
        this.sessionManager = manager;
    }

    /**
     * The topic is the appkey, a slash and the group id, so "k1" and "g7" give "k1/g7";
     * getGroupAndChatRoomTopic gives only the prefix "k1/".
     */
    public String getGroupTopic(String groupId ) {
        return mSocialConfig.appkey + "/" + groupId;
    }

    public String getGroupAndChatRoomTopic() {
        return mSocialConfig.appkey + "/";
    }


}
