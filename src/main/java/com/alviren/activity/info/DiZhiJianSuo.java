package com.alviren.activity.info;


/**
 * 检索到的地址
 */
public class DiZhiJianSuo {
    private String dizhi; //地址
    /**
     * Coordinates are kept as strings. Callers must parse them, and a non-numeric value fails
     * there, not here.
     */
    private String jingdu; //经度
    private String weidu; //纬度

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }
}
