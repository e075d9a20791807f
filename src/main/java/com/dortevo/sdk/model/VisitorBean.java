/*
 * Holds a visitor's name and code as two strings, each null until set. RoomData carries it as its
 * visitor.
 */
package com.dortevo.sdk.model;

public class VisitorBean {
    private String visitorName;

    private String visitorCode;

    public String getVisitorCode() {
        return visitorCode;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorCode(String visitorCode) {
        this.visitorCode = visitorCode;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
