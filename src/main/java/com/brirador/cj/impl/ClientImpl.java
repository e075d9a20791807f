/*
 * Declares client setup through three init overloads taking a context, app key, secret and token,
 * a client type and a string list. They optionally also take a user id and a SocialConfig, and
 * each returns the client. setClientType and setAPIURL also return the client so calls can be
 * chained, while logging and the user-info listener have void setters.
 */
package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.listener.LYTUserInfoListener;

import java.util.List;

public interface ClientImpl{


    ClientImpl init(Context context, String appKey, String appSecret, String appToken
            , int clientType, SocialConfig socialConfig, List<String> mList);

    ClientImpl init(Context context, String appKey, String appSecret, String appToken
            , String id, int clientType, SocialConfig socialConfig, List<String> mList);

    ClientImpl init(Context context, String appKey, String appSecret, String appToken
            ,String id, int clientType,List<String> mList);

    /**
     * 设置用户信息监听
     */
    void setUserInfoListener(LYTUserInfoListener nameListener);

    int getClientType();

    /**
     * 获取聊天是否打开
     */
    boolean isOpen();

    /**
     * 设置客户端类型
     * @param clientType
     */
    ClientImpl setClientType(int clientType);

    /**
     * 设置访问地址
     * @param index
     */
    ClientImpl setAPIURL(int index);

    void setLog(boolean isLog);
}
