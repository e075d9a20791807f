package com.alviren.activity.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆详情，由Gson解析，传给车辆信息编辑界面；日期为秒级时间戳
 */
public class CarDetails implements Parcelable {
    private String car_num;
    private String car_name;
    private String car_type;
    private String colour;
    private String load_number;
    private String frame_number;
    private String engine_number;
    private String person_charge;
    private String register_city;
    private String annual_review;
    /**
     * Dates stay as strings of second-level timestamps. For a millisecond API multiply by 1000,
     * e.g. "1500000000" becomes 1500000000000.
     */
    private String start_buy_time;
    private String compulsory_insurance_start;
    private String compulsory_insurance_end;
    private String commercial_insurance_start;
    private String commercial_insurance_end;
    private String net_car_num;

    public CarDetails() {
    }

    /**
     * Sixteen strings, read in the same order writeToParcel writes them. Inserting a field in only
     * one of the two methods silently moves values, e.g. engine_number into person_charge.
     */
    protected CarDetails(Parcel in) {
        car_num = in.readString();
        car_name = in.readString();
        car_type = in.readString();
        colour = in.readString();
        load_number = in.readString();
        frame_number = in.readString();
        engine_number = in.readString();
        person_charge = in.readString();
        register_city = in.readString();
        annual_review = in.readString();
        start_buy_time = in.readString();
        compulsory_insurance_start = in.readString();
        compulsory_insurance_end = in.readString();
        commercial_insurance_start = in.readString();
        commercial_insurance_end = in.readString();
        net_car_num = in.readString();
    }

    /**
     * There are no setters. Values come only from parsing or from the Parcel constructor.
     */
    public String getCar_num() {
        return car_num;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getColour() {
        return colour;
    }

    public String getLoad_number() {
        return load_number;
    }

    public String getFrame_number() {
        return frame_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public String getPerson_charge() {
        return person_charge;
    }

    public String getRegister_city() {
        return register_city;
    }

    public String getAnnual_review() {
        return annual_review;
    }

    public String getStart_buy_time() {
        return start_buy_time;
    }

    public String getCompulsory_insurance_start() {
        return compulsory_insurance_start;
    }

    public String getCompulsory_insurance_end() {
        return compulsory_insurance_end;
    }

    public String getCommercial_insurance_start() {
        return commercial_insurance_start;
    }

    public String getCommercial_insurance_end() {
        return commercial_insurance_end;
    }

    public String getNet_car_num() {
        return net_car_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_num);
        dest.writeString(car_name);
        dest.writeString(car_type);
        dest.writeString(colour);
        dest.writeString(load_number);
        dest.writeString(frame_number);
        dest.writeString(engine_number);
        dest.writeString(person_charge);
        dest.writeString(register_city);
        dest.writeString(annual_review);
        dest.writeString(start_buy_time);
        dest.writeString(compulsory_insurance_start);
        dest.writeString(compulsory_insurance_end);
        dest.writeString(commercial_insurance_start);
        dest.writeString(commercial_insurance_end);
        dest.writeString(net_car_num);
    }

    public static final Creator<CarDetails> CREATOR = new Creator<CarDetails>() {
        @Override
        public CarDetails createFromParcel(Parcel in) {
            return new CarDetails(in);
        }

        @Override
        public CarDetails[] newArray(int size) {
            return new CarDetails[size];
        }
    };
}
