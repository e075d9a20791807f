/*
 * Mutable data holder for thirteen String fields of a recommendation record, each with a getter
 * and setter that pass the value through unchanged. Every field is a String, including those whose
 * names suggest money, flags or times, so parsing and validation are left to whoever reads them.
 * The fields are package-private, so code in com.alviren.activity.info can bypass the accessors
 * entirely.
 */
package com.alviren.activity.info;

public class RecommendInfo {
    String id;
    String driver_id;
    String recommend_name;
    String recommend_phone;
    String register_date;
    /**
     * Stored as text rather than as a boolean, so any check against it must compare strings. It is
     * null if it was never set.
     */
    String if_reward;
    /**
     * The amount is kept as a String, so arithmetic needs an explicit parse, and that parse fails
     * on null or non-numeric text.
     */
    String reward_money;
    String creat_time;
    String register;
    String recommend_source;
    /**
     * Also text rather than a boolean, and it is set independently of is_active_time.
     */
    String is_active;
    String is_active_time;
    String reward_config;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public String getRecommend_phone() {
        return recommend_phone;
    }

    public void setRecommend_phone(String recommend_phone) {
        this.recommend_phone = recommend_phone;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getIf_reward() {
        return if_reward;
    }

    public void setIf_reward(String if_reward) {
        this.if_reward = if_reward;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getRecommend_source() {
        return recommend_source;
    }

    public void setRecommend_source(String recommend_source) {
        this.recommend_source = recommend_source;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_active_time() {
        return is_active_time;
    }

    public void setIs_active_time(String is_active_time) {
        this.is_active_time = is_active_time;
    }

    public String getReward_config() {
        return reward_config;
    }

    public void setReward_config(String reward_config) {
        this.reward_config = reward_config;
    }
}
