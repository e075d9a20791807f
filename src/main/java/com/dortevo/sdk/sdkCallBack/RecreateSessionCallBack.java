/*
 * Callback that receives the FrgType chosen after a session is recreated.
 */
package com.dortevo.sdk.sdkCallBack;

public interface RecreateSessionCallBack {
    void callBack(FrgType frgType);
}
