/*
 * Holds the endpoint base strings, each passed through local when the class loads, so the
 * driver.port property only affects them if it is set before first use.
 */
package com.alviren.activity.utils;

/**
 * 接口请求的类
 */

public class Urls {
    /**
     * 服务器设置：各地址的主机换成本机的替身服务器 http://127.0.0.1:端口，端口取系统属性 driver.port（默认 8080）
     */
    public static String local(String url) {
        return url.replaceFirst("^https?://[^/]+", "http://127.0.0.1:" + System.getProperty("driver.port", "8080"));
    }

    //测试线上路径
    public static String HY_CS_URL = local("http://www.service-one.example:8080/index.php?m=interface&c=NewDriverApi&a=");

    //测试注册/登录
    public static String HY_CS_REGISTER_URL = local("http://203.0.113.10/mixcall/?m=interface&c=driverRegister&a=");

    //用车接口地址
    public static String LEASE_URL = local("http://www.service-two.example/?m=interfaceCentre&c=DriverArrange&a=");

    //抢红包接口地址（与司机接口同一服务）
    public static String LZ_SC_URL = HY_CS_URL;

    // 测试图片上传图片
    public static String HY_CS_REGISTER_PHOTO = local("http://203.0.113.20/dataserverapi/index.php/Photo/FilesSaveImageTemp");


}
