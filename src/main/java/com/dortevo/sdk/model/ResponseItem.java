package com.dortevo.sdk.model;

/**
 * Envelope every server answer carries: success flag and error code.
 */
public class ResponseItem {
    /**
     * Defaults to false, so an answer without this field counts as a failure in
     * SdkRunningClient.request.
     */
    private boolean success;
    /**
     * The server's error code. request() passes it on as the exception message; it is null when
     * absent.
     */
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
