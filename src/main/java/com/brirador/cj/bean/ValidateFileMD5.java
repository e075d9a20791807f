package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The file server's answer to an MD5 check: the download address of the file it already holds.
 */
public class ValidateFileMD5 extends LYTBaseBean {
    /**
     * Holds an address only when the server already has the file.
     */
    private String dowmnloadUrl;

    public String getDowmnloadUrl() {
        return dowmnloadUrl;
    }
}
