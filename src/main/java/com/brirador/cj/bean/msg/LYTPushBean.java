/*
 * Plain getter and setter holder for a user id, an os code, a device token, a version string and a
 * manufacturer, with no logic or checks.
 */
package com.brirador.cj.bean.msg;

//推送消息返回的bean类
public class LYTPushBean {

    private String userId;
    /**
     * An int code, which reads as 0 until it is set.
     */
    private int os;
    /**
     * Null until setDeviceToken is called, like the other String fields; the setters store null or
     * empty values as given.
     */
    private String deviceToken;
    private String version;
    private String manufacture;

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getManufacture() {
        return manufacture;
    }

    public int getOs() {
        return os;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
