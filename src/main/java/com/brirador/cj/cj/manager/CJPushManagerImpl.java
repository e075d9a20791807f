/*
 * Defines the push manager's contract: adding and removing listeners, setting up the SDK listener,
 * vendor credential setters, registration with a Context and uploading the device token.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;

import com.brirador.cj.LYTListener;
import com.brirador.cj.impl.ManagerImpl;
import com.brirador.cj.listener.CJPushiListener;

public interface CJPushManagerImpl extends ManagerImpl {

    void addCJpushListener(CJPushiListener cjPushiListener);

    CJPushManager initListener();

    void listener(LYTListener lytListener);

    void register(Context context);

    void removeCJPushListener(CJPushiListener cjPushiListener);

    CJPushManager setMeizuConfig(String appId, String appKey);

    CJPushManager setXiaomiConfig(String appId, String appKey);

    /**
     * Returns a CJPushManager so callers can chain .listener(...) directly on the result.
     */
    CJPushManager updatePushDeviceToken(String deviceToken,String manufacture);
}
