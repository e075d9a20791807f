package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Location message: a point and its address.
 */
public class LYTZLocationMessageBody extends LYTZMessageBody implements Serializable {
    /**
     * Latitude comes before longitude, in this constructor and in LYTLocationMessageBody. Swapping
     * the arguments still compiles but moves the point.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Incoming bodies are built by Gson, which fills these fields without calling this
     * constructor.
     */
    public LYTZLocationMessageBody(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getMessageType() {
        return "1006";
    }
}
