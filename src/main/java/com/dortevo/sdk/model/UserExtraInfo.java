package com.dortevo.sdk.model;

/**
 * What the visitor told about itself and the topic chosen: sent with leave messages and stamped on
 * chat messages (RequestParams.getChatConfig()).
 */
public class UserExtraInfo {
    /**
     * 0 until a topic is saved. submitChooseCustomer stores 0 and an empty name when none was
     * chosen.
     */
    private long topicId;
    private String topicName;
    /**
     * Filled by getIP after init. It is null until that answer arrives, and stays null when the
     * lookup fails.
     */
    private String ip;
    private String address;
    private String email;
    private String phone;
    /**
     * qq, phone, name and email are set by upDataUserInfo. They go out with saveVisitorInfo,
     * transferService and every message from send().
     */
    private String qq;
    private String name;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
