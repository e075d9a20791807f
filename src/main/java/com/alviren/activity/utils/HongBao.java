package com.alviren.activity.Utils;

/**
 * 红包：id、名字、金额、时间（抢红包列表里名字放抢到者的手机号）
 */
public class HongBao {
    private String id;
    private String name;
    /**
     * Amount and time are kept as text as received; no parsing or arithmetic is done on them here.
     */
    private String jiner;
    private String shijian;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJiner() {
        return jiner;
    }

    public void setJiner(String jiner) {
        this.jiner = jiner;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }
}
