package com.dortevo.sdk.model;

/**
 * Either getter may return null when the source data did not supply that field; neither getter
 * checks.
 */
public class RoomData {
    private String seId;

    private VisitorBran visitor;

    public String getSeId() {
        return seId;
    }

    public VisitorBran getVisitor() {
        return visitor;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public void setVisitor(VisitorBran visitor) {
        this.visitor = visitor;
    }
}
