/*
 * Reports the outcome of one fingerprint identification: a matched finger id with its updated
 * flag, or a mismatch.
 */
package com.alviren.activity.Utils;

public interface FingerprintCallBack {

    void onSucceed(int fingerId, boolean updated);

    void onLoser();
}
