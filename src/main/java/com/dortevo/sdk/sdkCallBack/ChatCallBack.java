/*
 * Callback pair that reports either a typed result or the failure's Throwable.
 */
package com.dortevo.sdk.sdkCallBack;

public interface ChatCallBack<T> {
    void onCallBackSuccess(T rsp);
    void onCallBackFail(Throwable e);
}
