/*
 * Like LoginCallBack without title updates: success with a FrgType and config, or failure.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.CompanyConfig;

public interface VisitorJumpCallBack {
    void loginSuccess(FrgType frgType, CompanyConfig companyConfig);
    void loginFail();
}
