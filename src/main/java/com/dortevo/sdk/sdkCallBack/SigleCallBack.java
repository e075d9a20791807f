/*
 * Callback that reports a request's success flag together with a separate network-error flag.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SigleCallBack {
    void requestCallBack(boolean isSuccess,boolean isNetError);
}
