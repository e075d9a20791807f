/*
 * Holds leave-message form settings as string flags plus three texts, and turns each flag into a
 * boolean by comparing it with "0". Show checks and required checks follow the same rule: "0"
 * means shown or required, and anything else means hidden or optional.
 */
package com.dortevo.sdk.model;

public class LeaveMsgInfo {
    private String is_display_name;//是否显示姓名默认0显示 1隐藏
    private String is_required_name;//姓名是否为空默认0是数据非空 1：非必填
    private String is_display_email;//是否显示邮箱默认0是显示 1：隐藏
    private String is_required_email;//邮箱是否为空默认0是数据非空 1：非必填
    private String is_display_phone;//是否显示电话默认0是显示 1：隐藏
    private String is_required_phone;//电话是否为空默认0是数据非空 1：非必填

    private String errorMsg;//错误信息
    private String content_guide;//留言信息引导语
    private String cue_content;//提示无坐席留言页面弹出信息

    /**
     * True only for the exact string "0". A flag that was never set stays null and reads as
     * hidden, so both null and "1" give false.
     */
    public boolean IsShowEmail() {
        return "0".equals(is_display_email);
    }

    public boolean IsShowName() {
        return "0".equals(is_display_name);
    }

    public boolean IsShowPhone() {
        return "0".equals(is_display_phone);
    }

    public String getContent_guide() {
        return content_guide;
    }

    public String getCue_content() {
        return cue_content;
    }

    //  获取邮箱是否为空
    public boolean isEmailNotNull() {
        // Applies the same "0" test to the required flag. Null gives false, so an unset flag makes
        // the email optional.
        return "0".equals(is_required_email);
    }

    //  获取错误信息
    public String getErrorMsg() {
        return errorMsg;
    }

    //  获取姓名是否为空
    public boolean isNameNotNull() {
        return "0".equals(is_required_name);
    }

    //  获取电话是否为空
    public boolean isPhoneNotNull() {
        return "0".equals(is_required_phone);
    }

    public void setContent_guide(String content_guide) {
        this.content_guide = content_guide;
    }

    public void setCue_content(String cue_content) {
        this.cue_content = cue_content;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIs_display_email(String is_display_email) {
        this.is_display_email = is_display_email;
    }

    public void setIs_display_name(String is_display_name) {
        this.is_display_name = is_display_name;
    }

    public void setIs_display_phone(String is_display_phone) {
        this.is_display_phone = is_display_phone;
    }

    public void setIs_required_email(String is_required_email) {
        this.is_required_email = is_required_email;
    }

    public void setIs_required_name(String is_required_name) {
        this.is_required_name = is_required_name;
    }

    public void setIs_required_phone(String is_required_phone) {
        this.is_required_phone = is_required_phone;
    }
}
