package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The result envelope whose data is a list: {"errorCode":0,"errorMsg":"","data":[...]}.
 */
public class LYTResultList<T> extends LYTBaseBean {
    private int errorCode;
    private String errorMsg;
    private List<T> data;

    /**
     * Parses the envelope with data read as a list of clazz.
     */
    public static <T> LYTResultList<T> fromJson(String json, Class<T> clazz) {
        // Gson needs the full parameterized type here. Given only the raw class, the items of data
        // would come back as generic maps instead of instances of clazz.
        return new Gson().fromJson(json, TypeToken.getParameterized(LYTResultList.class, clazz).getType());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<T> getData() {
        return data;
    }
}
