/*
 * Bean extending LYTBaseBean for an app run-status change: an integer background flag, user id,
 * success flag, integer os code and version string.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class LYTChangeAppRunStatus extends LYTBaseBean {

    /**
     * An int rather than a boolean, so it defaults to 0 until set.
     */
    private int isBackground;
    private String userId;
    private boolean isSuccess;
    private int os;
    private String version;

    public int getIsBackground() {
        return isBackground;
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

    /**
     * The boolean follows the isSuccess/setSuccess naming, while the int isBackground keeps the
     * get/set prefix.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsBackground(int isBackground) {
        this.isBackground = isBackground;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
