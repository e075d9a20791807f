package com.alviren.activity.utils;

/**
 * 接口请求的类
 */

public class Urls {
    //测试线上路径
    public static String HY_CS_URL = "http://www.service-one.example:8080/index.php?m=interface&c=NewDriverApi&a=";

    //测试注册/登录
    public static String HY_CS_REGISTER_URL = "http://203.0.113.10/mixcall/?m=interface&c=driverRegister&a=";

    //用车接口地址
    public static String LEASE_URL = "http://www.service-two.example/?m=interfaceCentre&c=DriverArrange&a=";

    // 测试图片上传图片
    public static String HY_CS_REGISTER_PHOTO = "http://203.0.113.20/dataserverapi/index.php/Photo/FilesSaveImageTemp";


}
