package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The server's current time (getSystemCurrentTime), in milliseconds.
 */
public class SystemTimeMillis extends LYTBaseBean {
    /**
     * Milliseconds on the server's clock, not the device's.
     */
    private long systemCurrentTime;

    public long getSystemCurrentTime() {
        return systemCurrentTime;
    }
}
