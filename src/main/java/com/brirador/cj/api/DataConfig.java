package com.brirador.cj.api;

import java.util.Map;

/**
 * 接口操作数据配置文件
 */
public interface DataConfig {

    /**
     * 获取用户ID
     */
    String getUserId();

    /**
     * 获取秘钥Key
     */
    String getAppkey();

    /**
     * 获取秘钥密码
     */
    String getAppSecret();

    /**
     * 获取token
     */
    String getToken();


    /**
     * 获取公司编码
     */
    String getCompanyCode();

    /**
     * 用来存入key与数据的配置文件
     */
    Map<String, String> getMap();

    /**
     * 用POST数据封装配置文件
     */
    Map<String, String> getPostMap();
}
