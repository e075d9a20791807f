package com.alviren.activity.info;


/**
 * 出勤规则
 */
public class AttendanceRegulationInfo {
    /**
     * All counts are plain ints and stay 0 when never set.
     */
    private int rest; //每月休息天数
    private int vacate; //请假天数
    private int change; //调休天数

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getVacate() {
        return vacate;
    }

    public void setVacate(int vacate) {
        this.vacate = vacate;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }
}
