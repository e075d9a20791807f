/*
 * Part of the driver backend stand-in (DriverServer): the driver's cars (car management). A car
 * is added with its details (add_car), then its photos go to the photo upload (Photos) in the
 * folder its c_url names; it waits for the office's review (DriverServer.reviewCar) and is edited
 * when the review turns it down (edit_car), its insurance when that is turned down
 * (edit_insurance_policy); either goes back to review. The default car is listed first.
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CarsDesk implements DriverServer.Desk {

    static final int MOST_CARS = 3;
    /** what add_car and edit_car send, as get_car_detail gives it back (net_car_num may be empty) */
    static final List<String> DETAILS = Arrays.asList("person_charge", "car_name", "colour", "load_number", "car_type",
            "register_city", "car_num", "frame_number", "engine_number", "annual_review", "start_buy_time",
            "compulsory_insurance_start", "compulsory_insurance_end", "commercial_insurance_start",
            "commercial_insurance_end", "net_car_num");
    /** the insurance dates, each start before its end; they and the other dates are kept in seconds, as the app reads them */
    static final List<String> INSURANCE = Arrays.asList("compulsory_insurance_start", "compulsory_insurance_end",
            "commercial_insurance_start", "commercial_insurance_end");
    static final List<String> DATES = Arrays.asList("annual_review", "start_buy_time", "compulsory_insurance_start",
            "compulsory_insurance_end", "commercial_insurance_start", "commercial_insurance_end");

    static class Car {
        final String id, username, cUrl;
        /** 待审核 until the office reviews it: 正常, 未通过, 保单未通过; 故障 once the driver reports it (set_malfunction_car) */
        volatile String status = "待审核";
        final Map<String, String> details = new ConcurrentHashMap<>();

        Car(String id, String username) {
            this.id = id;
            this.username = username;
            this.cUrl = "car/" + id;
        }
    }

    private final DriverServer server;
    /** by id, in the order added */
    private final Map<String, Car> cars = Collections.synchronizedMap(new LinkedHashMap<>());
    /** each driver's default car id, by username */
    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    CarsDesk(DriverServer server) {
        this.server = server;
    }

    /** a new car of the driver's, awaiting review */
    Car add(String username) {
        synchronized (cars) {
            Car car = new Car(String.valueOf(cars.size() + 1), username);
            cars.put(car.id, car);
            return car;
        }
    }

    void review(String carNum, String status) {
        for (Car car : owned(null)) {
            if (carNum.equals(car.details.get("car_num"))) {
                car.status = status;
            }
        }
    }

    /** the cars of a driver (all with null), the default first */
    private List<Car> owned(String username) {
        List<Car> list = new ArrayList<>();
        synchronized (cars) {
            for (Car car : cars.values()) {
                if (username == null || car.username.equals(username)) {
                    list.add(car.id.equals(defaults.get(car.username)) ? 0 : list.size(), car);
                }
            }
        }
        return list;
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (!Arrays.asList("car_manage_index", "is_can_add_car", "add_car", "edit_car", "get_car_detail",
                "set_default_car", "set_malfunction_car", "insurance_policy_detail", "edit_insurance_policy").contains(action)) {
            return null;
        }
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        List<Car> own = owned(d.username);
        Car car = cars.get(String.valueOf(p.get("car_id")));
        if (p.containsKey("car_id") && (car == null || !car.username.equals(d.username))) {
            return DriverServer.envelope("404", "没有这辆车", null);
        }
        switch (action) {
            case "car_manage_index":
                JSONArray rows = new JSONArray();
                for (Car c : own) {
                    rows.put(new JSONObject().put("car_id", c.id).put("car_name", c.details.get("car_name"))
                            .put("car_num", c.details.get("car_num")).put("colour", c.details.get("colour"))
                            .put("car_status", c.status).put("type", c.details.get("car_type")).put("c_url", c.cUrl));
                }
                return DriverServer.envelope("200", "获取成功", rows);
            case "is_can_add_car":
            case "add_car":
                if (own.size() >= MOST_CARS) {
                    return DriverServer.envelope("400", "最多添加" + MOST_CARS + "辆车", null);
                }
                return action.equals("add_car") ? addCar(d, p) : DriverServer.envelope("200", "可以添加车辆", null);
            case "edit_car":
                return editCar(own, p);
            case "set_default_car":
                defaults.put(d.username, car.id);
                return DriverServer.envelope("200", "已设为默认车辆", null);
            case "set_malfunction_car":
                car.status = "故障";
                return DriverServer.envelope("200", "已设为故障车辆", null);
            case "get_car_detail":
                return DriverServer.envelope("200", "获取成功", new JSONObject(car.details));
            case "insurance_policy_detail":
                JSONObject policy = new JSONObject().put("compulsory_insurance_image", photos(car).get("AccidentsFront"))
                        .put("commercial_insurance_image", photos(car).get("SafeFront"));
                for (String key : INSURANCE) {
                    policy.put(key, car.details.get(key));
                }
                return DriverServer.envelope("200", "获取成功", policy);
            default:
                return editInsurance(car, p);
        }
    }

    private Map<String, String> photos(Car car) {
        return server.photos.in(car.cUrl);
    }

    /** the details of the form: a car of a new plate; answers c_url, the folder its photos go to */
    private JSONObject addCar(DriverServer.Driver d, Map<String, String> p) throws JSONException {
        String refusal = refusal(p, DETAILS);
        if (refusal != null) {
            return DriverServer.envelope("400", refusal, null);
        }
        Car car;
        synchronized (cars) {
            for (Car c : owned(null)) {
                if (c.details.get("car_num").equals(p.get("car_num"))) {
                    return DriverServer.envelope("400", "该车牌号已添加", null);
                }
            }
            car = add(d.username);
            keep(car, p, DETAILS);
        }
        return DriverServer.envelope("200", "车辆信息已提交，请上传车辆照片", null).put("c_url", car.cUrl);
    }

    /**
     * The details of the form for the driver's car of that plate (the app sends no car_id), once
     * the review turned it down; data gives its c_url and image_list, its photos by the names of
     * the app's PhotoInfo (the compulsory insurance, uploaded as AccidentsFront, is TciFront).
     */
    private JSONObject editCar(List<Car> own, Map<String, String> p) throws JSONException {
        Car car = null;
        for (Car c : own) {
            car = c.details.get("car_num").equals(p.get("car_num")) ? c : car;
        }
        String refusal = refusal(p, DETAILS);
        if (car == null) {
            return DriverServer.envelope("404", "没有这辆车", null);
        } else if (!car.status.equals("未通过")) {
            return DriverServer.envelope("400", "车辆" + car.status + "，不能修改", null);
        } else if (refusal != null) {
            return DriverServer.envelope("400", refusal, null);
        }
        keep(car, p, DETAILS);
        car.status = "待审核";
        JSONObject imageList = new JSONObject(photos(car)).put("TciFront", photos(car).get("AccidentsFront"));
        return DriverServer.envelope("200", "车辆信息已修改", new JSONObject().put("c_url", car.cUrl).put("image_list", imageList));
    }

    /** car_id and the four insurance dates, when the car is 正常 or its insurance was turned down */
    private JSONObject editInsurance(Car car, Map<String, String> p) {
        String refusal = refusal(p, INSURANCE);
        if (!car.status.equals("正常") && !car.status.equals("保单未通过")) {
            return DriverServer.envelope("400", "车辆" + car.status + "，不能修改保单", null);
        } else if (refusal != null) {
            return DriverServer.envelope("400", refusal, null);
        }
        keep(car, p, INSURANCE);
        car.status = "待审核";
        return DriverServer.envelope("200", "保单已提交审核", null);
    }

    /** why the request's fields can't be taken (a field missing, a date that isn't yyyy-MM-dd, an insurance ending before it starts), or null */
    private static String refusal(Map<String, String> p, List<String> keys) {
        for (String key : keys) {
            String value = String.valueOf(p.get(key)).trim();
            if (!key.equals("net_car_num") && (p.get(key) == null || value.isEmpty())) {
                return "请填写完整：" + key;
            } else if (DATES.contains(key) && seconds(value) == null) {
                return "日期有误：" + value;
            }
        }
        for (int i = 0; i < INSURANCE.size(); i += 2) {
            if (p.get(INSURANCE.get(i)).compareTo(p.get(INSURANCE.get(i + 1))) > 0) {
                return "保险结束日期早于开始日期";
            }
        }
        return null;
    }

    private static String seconds(String date) {
        try {
            return String.valueOf(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static void keep(Car car, Map<String, String> p, List<String> keys) {
        for (String key : keys) {
            String value = String.valueOf(p.getOrDefault(key, "")).trim();
            car.details.put(key, DATES.contains(key) ? seconds(value) : value);
        }
    }
}
