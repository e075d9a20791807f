/*
 * Plain data holder for four String fields of an order plus a boolean flag, with getters and
 * setters that pass values through unchanged. The fields are package-private, so classes in the
 * same package can also read and write them directly.
 */
package com.alviren.activity.info;

public class ReassignmentOrderInfo {
    String order_id;
    String pick_time;
    String on_car_address;
    String leave_car_address;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPick_time() {
        return pick_time;
    }

    public void setPick_time(String pick_time) {
        this.pick_time = pick_time;
    }

    public String getOn_car_address() {
        return on_car_address;
    }

    public void setOn_car_address(String on_car_address) {
        this.on_car_address = on_car_address;
    }

    public String getLeave_car_address() {
        return leave_car_address;
    }

    public void setLeave_car_address(String leave_car_address) {
        this.leave_car_address = leave_car_address;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    /**
     * Declared after its accessors, which read and write it under the names isChoice and
     * setChoice. As a boolean field it starts false until setChoice is called.
     */
    boolean isChoice;
}
