/*
 * Mutable record of seven String fields, each with a getter and setter that store or return the
 * value unchanged. Amounts such as money and enchashment_schedule are kept as text, so any sum or
 * comparison needs parsing by the caller. Two constructors exist: one fills five fields and one
 * fills none.
 */
package com.alviren.activity.info;

public class ZhangHu {
    //变动id
    private String dispatch_id;
    //交易流水号
    private String serial_number;
    //司机id
    private String driver_id;
    //变动类型
    private String balance_type;
    //变动金额
    private String money;
    //变动余额
    private String enchashment_schedule;
    //变动时间
    private String operation_time;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEnchashment_schedule() {
        return enchashment_schedule;
    }

    public void setEnchashment_schedule(String enchashment_schedule) {
        this.enchashment_schedule = enchashment_schedule;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getDispatch_id() {
        return dispatch_id;
    }

    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Fills five fields but not dispatch_id or serial_number, which stay null until their setters
     * are called.
     */
    public ZhangHu(String driver_id, String balance_type, String money, String enchashment_schedule, String operation_time) {
        this.driver_id = driver_id;
        this.balance_type = balance_type;
        this.money = money;
        this.enchashment_schedule = enchashment_schedule;
        this.operation_time = operation_time;
    }

    /**
     * Leaves all seven fields null, for building an instance field by field through the setters.
     */
    public ZhangHu() {
    }
}
