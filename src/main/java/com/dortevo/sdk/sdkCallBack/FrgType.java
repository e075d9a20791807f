package com.dortevo.sdk.sdkCallBack;

/**
 * Screen a flow leads to: chat, queue, leave message or failure.
 */
public enum FrgType {
    TYPE_CHAT,//会话
    TYPE_VISITOR,//排队
    TYPE_LEAVE_MSG,//留言
    TYPE_FAILED//失败
}
