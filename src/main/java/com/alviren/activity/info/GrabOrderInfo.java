package com.alviren.activity.info;


/**
 * 可抢的订单
 */
public class GrabOrderInfo {
    /**
     * Everything except the coordinates is kept as the string received, including money, so it has
     * to be parsed before any arithmetic.
     */
    private String couple_flag;
    private String type;
    private String kind;
    private String money;
    private String date;
    private String origin;
    private String terminal;
    private String dispatch_id;
    private String travel;
    private String flight;
    private String flight_status;
    private String color;
    /**
     * Coordinates default to 0.0 when absent, which cannot be told apart from a real zero value.
     */
    private double on_car_address_x;
    private double on_car_address_y;
    private double leave_car_address_x;
    private double leave_car_address_y;

    public String getCouple_flag() {
        return couple_flag;
    }

    public void setCouple_flag(String couple_flag) {
        this.couple_flag = couple_flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getDispatch_id() {
        return dispatch_id;
    }

    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getFlight_status() {
        return flight_status;
    }

    public void setFlight_status(String flight_status) {
        this.flight_status = flight_status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getOn_car_address_x() {
        return on_car_address_x;
    }

    public void setOn_car_address_x(double on_car_address_x) {
        this.on_car_address_x = on_car_address_x;
    }

    public double getOn_car_address_y() {
        return on_car_address_y;
    }

    public void setOn_car_address_y(double on_car_address_y) {
        this.on_car_address_y = on_car_address_y;
    }

    public double getLeave_car_address_x() {
        return leave_car_address_x;
    }

    public void setLeave_car_address_x(double leave_car_address_x) {
        this.leave_car_address_x = leave_car_address_x;
    }

    public double getLeave_car_address_y() {
        return leave_car_address_y;
    }

    public void setLeave_car_address_y(double leave_car_address_y) {
        this.leave_car_address_y = leave_car_address_y;
    }
}
