package com.brirador.cj.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The envelope of every HTTP result: {"errorCode":0,"errorMsg":"","data":{...}}; errorCode 0 is
 * success.
 */
public class LYTResult<T> extends LYTBaseBean {
    private int errorCode;
    private String errorMsg;
    private T data;

    /**
     * Parses the envelope with data read as a clazz.
     */
    public static <T> LYTResult<T> fromJson(String json, Class<T> clazz) {
        // getParameterized builds LYTResult<clazz>, so data parses as a clazz. A null json gives
        // null, and a missing errorCode reads as 0, which counts as success.
        return new Gson().fromJson(json, TypeToken.getParameterized(LYTResult.class, clazz).getType());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
