/*
 * Mutable holder of three String fields, riqi, danshu and wanchenglv, with accessors that pass
 * values through unchanged.
 */
package com.alviren.activity.info;

public class WanCheng {
    private String riqi;
    private String danshu ;
    private String wanchenglv ;

    public WanCheng() {
    }

    /**
     * Sets all three fields at once, in parameter order. The no-arg constructor leaves them null
     * for the setters to fill.
     */
    public WanCheng(String riqi, String danshu, String wanchenglv) {
        this.riqi = riqi;
        this.danshu = danshu;
        this.wanchenglv = wanchenglv;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getDanshu() {
        return danshu;
    }

    public void setDanshu(String danshu) {
        this.danshu = danshu;
    }

    public String getWanchenglv() {
        return wanchenglv;
    }

    public void setWanchenglv(String wanchenglv) {
        this.wanchenglv = wanchenglv;
    }
}
