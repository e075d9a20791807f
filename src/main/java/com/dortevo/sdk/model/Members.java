package com.dortevo.sdk.model;

/**
 * One member of the room asked for in SessionInfo.
 */
public class Members {
    /**
     * Written out as one entry of SessionInfo's members list.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
