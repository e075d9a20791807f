/*
 * Mutable holder that mixes five int counters, seven String values and two String lists, each
 * exposed through a plain getter and setter. The ints default to 0, so an instance whose counters
 * were never set reads the same as one that reports real zeros. The class keeps no relation
 * between fields: complete_num and total_num, or complate_day and total_days, are stored
 * independently of each other.
 */
package com.alviren.activity.info;

import java.util.List;

public class TakeAwardInfo {
    private int complate_day;
    private int today;
    private int complete_num;
    private int total_days;
    private int total_num;
    private String reward_money;
    private String today_msg;
    private String reward_unit;
    /**
     * Flag held as a String, so callers compare text. It is null until set.
     */
    private String is_have_reward;
    private String tomorrow_reward_money;
    private String reward_limit_time;
    private String msg;
    private List<String> order_num_list_msg;
    private  List<String> order_num_reward_msg;

    public int getComplate_day() {
        return complate_day;
    }

    public void setComplate_day(int complate_day) {
        this.complate_day = complate_day;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getComplete_num() {
        return complete_num;
    }

    public void setComplete_num(int complete_num) {
        this.complete_num = complete_num;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getToday_msg() {
        return today_msg;
    }

    public void setToday_msg(String today_msg) {
        this.today_msg = today_msg;
    }

    public String getReward_unit() {
        return reward_unit;
    }

    public void setReward_unit(String reward_unit) {
        this.reward_unit = reward_unit;
    }

    public String getIs_have_reward() {
        return is_have_reward;
    }

    public void setIs_have_reward(String is_have_reward) {
        this.is_have_reward = is_have_reward;
    }

    public String getTomorrow_reward_money() {
        return tomorrow_reward_money;
    }

    public void setTomorrow_reward_money(String tomorrow_reward_money) {
        this.tomorrow_reward_money = tomorrow_reward_money;
    }

    public String getReward_limit_time() {
        return reward_limit_time;
    }

    public void setReward_limit_time(String reward_limit_time) {
        this.reward_limit_time = reward_limit_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this object's list, and the result is null if the setter was never called.
     */
    public List<String> getOrder_num_list_msg() {
        return order_num_list_msg;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list also show up here.
     */
    public void setOrder_num_list_msg(List<String> order_num_list_msg) {
        this.order_num_list_msg = order_num_list_msg;
    }


    /**
     * Shares its list in the same way as order_num_list_msg: the live list is returned, or null if
     * none was set.
     */
    public List<String> getOrder_num_reward_msg() {
        return order_num_reward_msg;
    }

    public void setOrder_num_reward_msg(List<String> order_num_reward_msg) {
        this.order_num_reward_msg = order_num_reward_msg;
    }
}
