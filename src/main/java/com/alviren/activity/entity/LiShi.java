package com.alviren.activity.entity;


/**
 * 历史订单
 */
public class LiShi {
    /**
     * Every field is a String, including counts, amounts and mileage, and is shown as given
     * without parsing. The field names use the server's snake_case keys.
     */
    private String dispatch_id;
    private String order_id;
    private String name;
    private String order_status;
    private String pick_time;
    private String pick_type;
    private String plane_time;
    private String city;
    private String on_car_address;
    private String leave_car_address;
    private String people_num;
    private String luggage_num;
    private String driver_royalties;
    private String mileage;
    private String travel;
    private String route_line;
    private String speed_cost;
    private String card_lvl;
    private String toll_charge;

    /**
     * dispatch_id, order_id, plane_time, city, people_num and luggage_num have setters only and
     * cannot be read back through this class.
     */
    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPick_time() {
        return pick_time;
    }

    public void setPick_time(String pick_time) {
        this.pick_time = pick_time;
    }

    public String getPick_type() {
        return pick_type;
    }

    public void setPick_type(String pick_type) {
        this.pick_type = pick_type;
    }

    public void setPlane_time(String plane_time) {
        this.plane_time = plane_time;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public void setLuggage_num(String luggage_num) {
        this.luggage_num = luggage_num;
    }

    public String getDriver_royalties() {
        return driver_royalties;
    }

    public void setDriver_royalties(String driver_royalties) {
        this.driver_royalties = driver_royalties;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getRoute_line() {
        return route_line;
    }

    public void setRoute_line(String route_line) {
        this.route_line = route_line;
    }

    public String getSpeed_cost() {
        return speed_cost;
    }

    public void setSpeed_cost(String speed_cost) {
        this.speed_cost = speed_cost;
    }

    public String getCard_lvl() {
        return card_lvl;
    }

    public void setCard_lvl(String card_lvl) {
        this.card_lvl = card_lvl;
    }

    public String getToll_charge() {
        return toll_charge;
    }

    public void setToll_charge(String toll_charge) {
        this.toll_charge = toll_charge;
    }
}
