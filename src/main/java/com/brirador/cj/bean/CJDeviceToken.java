/*
 * Public-field bean pairing a user id with a device token and device details: mobile id,
 * manufacturer, version and integer os.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJDeviceToken extends LYTBaseBean{
    public String userId;
    public String deviceToken;
    public String mobileId;
    public String manufacture;
    public String version;
    public int os;
}
