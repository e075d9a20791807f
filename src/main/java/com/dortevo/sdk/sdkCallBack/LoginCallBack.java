/*
 * Login callback for title updates, success with a FrgType and company config, or failure.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.CompanyConfig;

public interface LoginCallBack{
    void upDataTitle(String title);
    void loginSuccess(FrgType frgType, CompanyConfig companyConfig);
    void loginFail();
}
