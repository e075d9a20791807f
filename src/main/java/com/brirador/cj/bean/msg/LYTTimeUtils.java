/*
 * Returns the device's wall-clock time in milliseconds since the Unix epoch.
 */
package com.brirador.cj.bean.msg;

/**
 * 时间工具
 */
public class LYTTimeUtils {
    /**
     * 获取本地当前时间（毫秒）
     *
     * @return long
     */
    public static long getLocalTime() {
        return System.currentTimeMillis();
    }
}
