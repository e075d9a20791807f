/*
 * Callback pair: onLoser carries no detail, while onSucceed reports an int type and a flag.
 */
package com.alviren.activity.interfaces;

public interface FingerprintCallBack {
    /**
     * 失败
     */
    void onLoser();

    /**
     * 成功
     */
    void onSucceed(int type, boolean isEnable);
}
