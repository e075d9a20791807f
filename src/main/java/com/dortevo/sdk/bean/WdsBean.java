package com.dortevo.sdk.bean;

/**
 * The envelope of a sent chat message; only the visitor's text under "wds" is read back.
 */
public class WdsBean {
    /**
     * The field name matches the key "wds" in the envelope.
     */
    private String wds;

    public String getWds() {
        return wds;
    }

    public void setWds(String wds) {
        this.wds = wds;
    }
}
