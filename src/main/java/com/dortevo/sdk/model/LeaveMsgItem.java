package com.dortevo.sdk.model;

/**
 * A message the visitor leaves when no agent can take the chat.
 */
public class LeaveMsgItem {
    private String companyCode;
    private String name;
    private String email;
    private String reason;
    private String telephone;
    /**
     * A long, so it is 0 until set.
     */
    private long topicId;
    private String content;
    /**
     * Both ip and address are plain strings, passed on as the caller set them.
     */
    private String ip;
    private String address;

    /**
     * Plain accessors. Nothing checks for null or empty values before RequestApi.leaveMessage
     * sends the item.
     */
    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
