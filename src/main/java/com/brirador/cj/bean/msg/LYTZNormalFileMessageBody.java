package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * File message: the uploaded file's address, its name and its size as shown.
 */
public class LYTZNormalFileMessageBody extends LYTZFileMessageBody implements Serializable {
    private String fileUrl;
    private String fileName;
    /**
     * Display text, not a byte count, so it cannot be used for arithmetic.
     */
    private String size;

    public LYTZNormalFileMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Named size() rather than getSize(). Gson reads the field itself, so this name has no effect
     * on the JSON.
     */
    public String size() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String getMessageType() {
        return "1005";
    }
}
