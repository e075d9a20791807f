/*
 * Generic callback that hands back a single result of type T.
 */
package com.dortevo.sdk.sdkCallBack;

public interface CallBackInOneArg<T> {
    void callBack(T rsp);
}
