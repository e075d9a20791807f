package com.dortevo.sdk.model;

import java.util.List;

/**
 * The room description sent as JSON in startSession's sessionInfo field.
 */
public class SessionInfo {
    private String name;
    private String companyCode;
    private String type;
    /**
     * isPublic and isValidate are strings, not booleans, and go out exactly as given.
     */
    private String isPublic;
    private String isValidate;
    private String attr;
    /**
     * Both ints default to nothing special; the caller must pass the values the server expects.
     */
    private int maxNum;
    private int state;
    private List<Members> members;

    /**
     * No setters, so every field is fixed here. members is stored as passed, so later changes to
     * that list show in what gets sent.
     */
    public SessionInfo(String name, String companyCode, String type, String isPublic, String isValidate,
                       String attr, int maxNum, int state, List<Members> members) {
        this.name = name;
        this.companyCode = companyCode;
        this.type = type;
        this.isPublic = isPublic;
        this.isValidate = isValidate;
        this.attr = attr;
        this.maxNum = maxNum;
        this.state = state;
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getType() {
        return type;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsValidate() {
        return isValidate;
    }

    public String getAttr() {
        return attr;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getState() {
        return state;
    }

    public List<Members> getMembers() {
        return members;
    }
}
