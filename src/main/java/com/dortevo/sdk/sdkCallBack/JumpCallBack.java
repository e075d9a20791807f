/*
 * Callback that receives a FrgType: chat, queue, leave-message or failed.
 */
package com.dortevo.sdk.sdkCallBack;

public interface JumpCallBack {
    void sdkJumpCallBack(FrgType frgType);
}
