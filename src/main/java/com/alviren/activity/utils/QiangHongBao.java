/*
 * Holds three string values, name, jiner and shijian, set through the full constructor or the
 * setters.
 */
package com.alviren.activity.Utils;

public class QiangHongBao {


    private String name;
    private String jiner;
    private String shijian;



    /**
     * Leaves all three fields null until the setters are called.
     */
    public QiangHongBao() {
    }

    public QiangHongBao(String name, String jiner, String shijian) {
        this.name = name;
        this.jiner = jiner;
        this.shijian = shijian;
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
