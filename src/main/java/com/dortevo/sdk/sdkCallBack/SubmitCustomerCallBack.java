/*
 * Submission callback where success carries the next FrgType and failure carries nothing.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SubmitCustomerCallBack {
    void submitSuccess(FrgType frgType);
    void submitFail();
}
