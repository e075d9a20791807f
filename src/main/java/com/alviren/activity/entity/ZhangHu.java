/*
 * Mutable holder for one balance entry of a driver: id, balance type, amount, withdrawal progress
 * and operation time. Every value is an unparsed string, and the no-arg constructor leaves all
 * five null.
 */
package com.alviren.activity.entity;

//历史
public class ZhangHu {
	private String driver_id;//ID
	private String balance_type;//状态
	private String money;//金额
	private String enchashment_schedule;//提现
	private String operation_time;//操作时间
	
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
	/**
	 * Argument order matches field order. Because the amount arrives as text, any sum or
	 * comparison needs parsing by the caller.
	 */
	public ZhangHu(String driver_id, String balance_type, String money,
			String enchashment_schedule, String operation_time) {
		this.driver_id = driver_id;
		this.balance_type = balance_type;
		this.money = money;
		this.enchashment_schedule = enchashment_schedule;
		this.operation_time = operation_time;
	}
	public ZhangHu(){}
}
