package com.alviren.activity.info;


/**
 * 可勾选的一个时段
 */
public class ChoiceTimeFrameInfo {
    private String startTime;
    private String endTime;
    /**
     * UI selection state. It is false by default, so a new frame starts unchecked.
     */
    private boolean check;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
