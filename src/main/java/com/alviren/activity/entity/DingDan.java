/*
 * Mutable holder for six string fields of one trip record: boarding address, order status,
 * drop-off address, pick time, travel and pick type. Nothing is parsed or checked, so times and
 * statuses stay in whatever text form the caller gives.
 */
package com.alviren.activity.entity;

//订单
public class DingDan {
	private String on_car_address;
	private String order_status;
	private String leave_car_address;
	private String pick_time;
	private String travel;
	private String pick_type;
	/**
	 * Leaves every field null until the setters run, so readers must handle null values.
	 */
	public DingDan(){
		
	}
	/**
	 * Arguments follow field order: boarding address, status, drop-off address, pick time, travel,
	 * pick type. All are String, so two swapped arguments still compile.
	 */
	public DingDan(String on_car_address, String order_status,
			String leave_car_address, String pick_time, String travel,
			String pick_type) {
		this.on_car_address = on_car_address;
		this.order_status = order_status;
		this.leave_car_address = leave_car_address;
		this.pick_time = pick_time;
		this.travel = travel;
		this.pick_type = pick_type;
	}
	public String getOn_car_address() {
		return on_car_address;
	}
	public void setOn_car_address(String on_car_address) {
		this.on_car_address = on_car_address;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getLeave_car_address() {
		return leave_car_address;
	}
	public void setLeave_car_address(String leave_car_address) {
		this.leave_car_address = leave_car_address;
	}
	public String getPick_time() {
		return pick_time;
	}
	public void setPick_time(String pick_time) {
		this.pick_time = pick_time;
	}
	public String getTravel() {
		return travel;
	}
	public void setTravel(String travel) {
		this.travel = travel;
	}
	public String getPick_type() {
		return pick_type;
	}
	public void setPick_type(String pick_type) {
		this.pick_type = pick_type;
	}
}
