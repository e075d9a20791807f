package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A file attached to a group notice: name, type, MD5, size, creation time and its local and
 * download addresses.
 */
public class LYTNotificationAttach extends LYTBaseBean {
    private String fileName;
    private String fileType;
    private String fileMD5;
    /**
     * fileSize is a long, so sizes above 2147483647 bytes still fit.
     */
    private long fileSize;
    private String createTime;
    /**
     * localURL is the only field here with a getter; the other fields are only written.
     */
    private String localURL;
    private String downloadURL;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
