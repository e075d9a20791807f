/*
 * Callback that reports only whether ending the session succeeded.
 */
package com.dortevo.sdk.sdkCallBack;

public interface UserEndCallBack {
    void endSessionCallBack(boolean isSuccess);
}
