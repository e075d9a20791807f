/*
 * Callback that reports whether SDK initialization succeeded or failed, with no detail.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SdkInitCallBack {
    void sdkInitSuccess();
    void sdkInitFail();
}
