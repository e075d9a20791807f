/*
 * Event that pairs a file URL string with a local file string for a finished download; the
 * constructor sets both, and either can be replaced through its setter.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;

public class DownResultEvent extends BaseEvent {
    private String fileUrl;
    private String localFile;

    public DownResultEvent(String fileUrl, String localFile) {
        this.fileUrl = fileUrl;
        this.localFile = localFile;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
