/*
 * Holds the data of a file message: a local url, a display name, two secret strings and a file
 * length, all read and written through plain accessors.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * 文件消息
 */
public class LYTZFileMessageBody extends LYTZMessageBody implements Serializable {
    private String localUrl;
    private String displayName;
    private String secretKey;
    private String secret;
    /**
     * This field is public, so it can be changed directly without going through setFileLength.
     */
    public long fileLength;

    public LYTZFileMessageBody(String localUrl, String displayName) {
        this.localUrl = localUrl;
        this.displayName = displayName;
    }

    /**
     * Leaves the display name null and the file length 0 until they are set.
     */
    public LYTZFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * setLocalPath and setLocalUrl write the same localUrl field, so either one updates the value
     * that getLocalUrl returns.
     */
    public void setLocalPath(String localPath) {
        this.localUrl = localPath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
