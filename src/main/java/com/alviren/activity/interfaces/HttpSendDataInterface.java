package com.alviren.activity.interfaces;

/**
 * 发送网络请求后的回调借口
 */

public interface HttpSendDataInterface {

    /**
     * 成功时返回数据
     */
    void success(String data);

    /**
     * 失败时的提示
     */
    void loser(String msg);
}
