// Stand-in for the common part of AMap track service answers (com.amap.api.track.query.model): an
// error code (SUCCESS when the call worked) and its message.
package com.amap.api.track.query.model;

public class BaseResponse {
    public static final int SUCCESS = 0;
    private final int errorCode;
    private final String errorMsg;

    public BaseResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
