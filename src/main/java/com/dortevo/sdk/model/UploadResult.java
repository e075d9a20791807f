package com.dortevo.sdk.model;

/**
 * Answer of fileUpload.upload: where the file and its thumbnail now live.
 */
public class UploadResult extends ResponseItem {
    /**
     * Both URLs are kept exactly as the server sent them; nothing here resolves or checks them.
     */
    private String fileUrl;
    private String thumbUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
