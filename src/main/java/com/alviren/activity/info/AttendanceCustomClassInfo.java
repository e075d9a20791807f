package com.alviren.activity.info;


/**
 * 自定义班次的一个时段
 */
public class AttendanceCustomClassInfo {
    /**
     * Both ends are kept as the strings given. Nothing checks that start comes before end.
     */
    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
