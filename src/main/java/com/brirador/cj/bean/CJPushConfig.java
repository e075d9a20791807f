/*
 * Same public fields as CJDeviceToken: user id, device token, mobile id, manufacturer, version and
 * integer os.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJPushConfig extends LYTBaseBean {

    public String userId;
    public String deviceToken;
    public String mobileId;
    public String manufacture;
    public String version;
    public int os;
}
