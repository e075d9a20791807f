/*
 * Pairs a seId string with a VisitorBean; both stay null until their setters are called.
 */
package com.dortevo.sdk.model;

public class RoomData {
    private String seId;

    private VisitorBean visitor;

    public String getSeId() {
        return seId;
    }

    public VisitorBean getVisitor() {
        return visitor;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setVisitor(VisitorBean visitor) {
        this.visitor = visitor;
    }
}
