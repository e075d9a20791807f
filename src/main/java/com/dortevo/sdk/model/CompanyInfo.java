package com.dortevo.sdk.model;

/**
 * Answer of findCompanyInfo: the company's name (screen title) and its notice (chat banner).
 */
public class CompanyInfo extends ResponseItem {
    /**
     * SdkRunningClient falls back to a default title when this is empty, and shows "" for a null
     * notice.
     */
    private String companyName;
    private String notice;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
