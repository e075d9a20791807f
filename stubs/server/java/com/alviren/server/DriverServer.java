/*
 * Stand-in for the driver app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers the app's calls in the app's envelope
 * {recode, remsg, data}. Drivers, their sessions and their orders are kept in memory and every
 * answer is computed from the request and that state. The call is the last "a=" of the query
 * (or the last path segment), so every base address in utils/Urls reaches it.
 * Start: java com.alviren.server.DriverServer (port from the system property driver.port, default
 * 8080, the same setting that utils/Urls reads).
 */
package com.alviren.server;

import android.content.Context;

import com.alviren.activity.utils.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DriverServer {

    /** A driver account: staff number (username), password and what the app shows of it. */
    public static class Driver {
        public final String username, password, name, driverId;
        public volatile String workStatus = "收车", sessionId, uuid, cid;
        /** what the driver registered (phone, id_card, register_city, home_address, weixin_num, ...), as driver_info names it */
        public final Map<String, String> profile = new ConcurrentHashMap<>();
        /** the ids of the pushed messages the driver has seen (message_checked) */
        public final java.util.Set<String> seenMessages = ConcurrentHashMap.newKeySet();
        /** the feature guides (modules) the driver has seen (guide_learning) */
        public final java.util.Set<String> guidesSeen = ConcurrentHashMap.newKeySet();
        /** the people this driver recommended as drivers: recommend_name, recommend_phone, creat_time */
        public final java.util.List<Map<String, String>> recommended = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** the account: balance in cents, and its records (newest last) as driver_earnings_list names them */
        public volatile long balanceCents;
        public final java.util.List<Map<String, String>> ledger = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** punctual arrivals by day (yyyy-MM-dd) */
        public final Map<String, Integer> punctual = new ConcurrentHashMap<>();
        /** the sign-in code login_sms last sent to the driver's phone */
        public volatile String smsCode;
        /** the code verifyBankCardsms last sent for binding a bank card, and the phone it went to */
        public volatile String cardCode, cardPhone;
        /** whether this driver signs in and starts orders with a face check */
        public volatile boolean faceCheck;
        /** attendance rules: rest days a month, and the leaves and rest-day swaps that may be asked a month */
        public volatile int restDays = 8, leaves = 2, swaps = 2;
        /** the order mode last saved (send_orderModel): model_type (1 instant, 2 reserved), setTime, address_x, address_y; null before */
        public volatile Map<String, String> orderModel;
        /** the face photo kept for the driver (an image file's bytes), which compare_face compares with */
        public volatile byte[] facePhoto;

        Driver(String username, String password, String name, String driverId) {
            this.username = username;
            this.password = password;
            this.name = name;
            this.driverId = driverId;
        }
    }

    /** An order of a dispatch (a trip); the orders of one dispatch are shown together. */
    public static class Order {
        public final String orderId, dispatchId, onCarAddress, leaveCarAddress, pickTime;
        /** the driver's staff number; null while the order waits in the grab pool */
        public volatile String username;
        /** 未出发, 已出发, 待完成, 进行中, 已完成 */
        public volatile String status = "未出发";
        /** "1" until the driver accepts the dispatch */
        public volatile String needConfirm = "1";
        public volatile boolean browsed;
        /** where the passenger gets on and off (longitude x, latitude y, as the app reads them) and who rides */
        public volatile String onCarX = "", onCarY = "", leaveCarX = "", leaveCarY = "", passenger = "";
        /** the trip: 接机, 送机, 接站, 送站 or 自由点 (travel); the car type booked (pick_type), the car class (motorcycle_type); the fare in yuan (money) */
        public volatile String travel = "", pickType = "", motorcycleType = "", money = "";
        /** the flight's time "yyyy-MM-dd HH:mm:ss" (plane_time); the route policy (navi_policy); "VIP" (card_lvl); "是" when tolls are charged (toll_charge) */
        public volatile String planeTime = "", naviPolicy = "", cardLvl = "", tollCharge = "";
        /** "0" when the passenger starts the trip by scanning the order's WeChat code (if_wechat_code) */
        public volatile String ifWechatCode = "1";
        /** the trip's recorded track (route_line), points {latitude, longitude} */
        public final java.util.List<double[]> routeLine = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** the passenger's phone, reached through a virtual number (refreshOrder); whether the passenger scanned the WeChat code */
        public volatile String passengerPhone = "";
        public volatile boolean codeScanned;
        /** the position the driver last shared with the passenger (driverSharePosition: last_address, last_address_x, last_address_y, locate_time) */
        public volatile Map<String, String> sharedPosition;
        /** what the app reported on the trip: the log files uploaded (served under /files/logs/), the recording's segments (under /files/records/<order id>/), mock-location devices, navigation uses (start_time, use_time) */
        public final java.util.List<String> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final java.util.List<String> records = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final java.util.List<String> mockLocationDevices = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final java.util.List<Map<String, String>> navigations = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** the driver's word on the passenger after the trip (remark_type, remarks), null before */
        public volatile String evaluation, evaluationRemarks;
        /** the driver's urgent report on the trip (new_order_report) and how the office handles it; null before */
        public volatile String report, reportStatus, reportReply;
        /** the driver's share of the fare in yuan ("88.50"), paid into the account when the trip ends */
        public volatile String royalty = "0.00";
        /** whether the driver grabbed it from the pool (else the dispatcher assigned it) */
        public volatile boolean grabbed;
        /** the passenger's rating of the finished trip: stars (1 to 5) and shipshape, honesty, civilized_service, safe_driving (0 to 100) */
        public final Map<String, Integer> rating = new ConcurrentHashMap<>();

        Order(String orderId, String dispatchId, String username, String onCarAddress, String leaveCarAddress, String pickTime) {
            this.orderId = orderId;
            this.dispatchId = dispatchId;
            this.username = username;
            this.onCarAddress = onCarAddress;
            this.leaveCarAddress = leaveCarAddress;
            this.pickTime = pickTime;
        }
    }

    /** the states of an order still on the driver's list */
    static final java.util.List<String> OPEN = java.util.Arrays.asList("未出发", "已出发", "待完成", "进行中");

    /** punctual orders in a day that earn the punctuality reward */
    static final int REWARD_ORDERS = 6;

    /** DesUtil encodes with the app's key (DesUtil.KEY) and does not use the Context */
    static final Context NO_CONTEXT = null;

    /**
     * A group of calls kept in a file of its own (one per area of the app): answer gives null for a
     * call the desk doesn't know. files holds a multipart request's files by field name (p gives
     * the field's file name).
     */
    interface Desk {
        JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException;
    }

    private final HttpServer server;
    final java.util.List<Desk> desks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the files the server keeps (uploads), by path under /files/ */
    final Map<String, byte[]> kept = new ConcurrentHashMap<>();
    final Catalogue catalogue = new Catalogue(this);
    final Photos photos = new Photos(this);
    final AttendanceDesk attendance = new AttendanceDesk(this);
    final CarsDesk cars = new CarsDesk(this);
    final TripDesk trips = new TripDesk(this);
    final Claims claims = new Claims(this);
    final DriverDesk driverDesk = new DriverDesk(this);
    /** the sign-up by phone and the repair of a driver's data: what is registered, per phone */
    public final RegisterDesk register = new RegisterDesk(this);
    final Map<String, Driver> drivers = new ConcurrentHashMap<>();
    /** what drivers sent to the suggestion box: username, channel, content, context (the phone) */
    public final java.util.List<Map<String, String>> suggestions = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** by order id, in the order they were dispatched */
    final Map<String, Order> orders = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** the release the server offers; needUpdate compares the app's version with it */
    private volatile String latestVersionName = "1.0";
    private volatile int latestVersionCode = 1;

    private DriverServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        desks.add(catalogue);
        desks.add(photos);
        desks.add(attendance);
        desks.add(new AccountDesk(this));
        desks.add(cars);
        desks.add(trips);
        desks.add(claims);
        desks.add(new Merits(this));
        desks.add(driverDesk);
        desks.add(register);
    }

    public static DriverServer start(int port) throws IOException {
        DriverServer s = new DriverServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public Driver addDriver(String username, String password, String name) {
        Driver d = new Driver(username, password, name, String.valueOf(drivers.size() + 1));
        drivers.put(username, d);
        return d;
    }

    /** dispatches a new order to a driver (null: to the grab pool); pickTime is "yyyy-MM-dd HH:mm:ss" */
    public Order addOrder(String username, String dispatchId, String onCarAddress, String leaveCarAddress, String pickTime) {
        Order o = new Order(String.valueOf(orders.size() + 1), dispatchId, username, onCarAddress, leaveCarAddress, pickTime);
        orders.put(o.orderId, o);
        return o;
    }

    /** a place the address search finds: its name, city and coordinates */
    public void addPlace(String city, String name, double latitude, double longitude) {
        catalogue.addPlace(city, name, latitude, longitude);
    }

    /** arranges the driver's days from tomorrow to the end of next month by an attendance template ("1", "2") */
    public void arrange(String username, String tplId) throws JSONException {
        attendance.arrange(username, tplId);
    }

    /** a car the driver added before (only its plate is known), awaiting the office's review */
    public void addCar(String username, String carNum) {
        cars.add(username).details.put("car_num", carNum);
    }

    /** the office's review of the car with that plate: 正常, 未通过 (the driver edits it) or 保单未通过 (the insurance) */
    public void reviewCar(String carNum, String status) {
        cars.review(carNum, status);
    }

    /** keeps a message pushed to the driver (get_history_message lists it) and gives the push's payload, which the push service hands to the app */
    public String pushMessage(String username, String message) {
        return driverDesk.push(username, message);
    }

    /** the update notes of a release, which get_update_content lists */
    public void addUpdateNotes(String version, String content) {
        driverDesk.updateNotes.add(Map.of("version", version, "content", content));
    }

    /** keeps a file at /files/<path> and gives the address it is served at */
    String keep(String path, byte[] bytes) {
        kept.put(path, bytes);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + path;
    }

    public void setLatestVersion(String versionName, int versionCode) {
        latestVersionName = versionName;
        latestVersionCode = versionCode;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) {
            byte[] file = kept.get(ex.getRequestURI().getPath().substring("/files/".length()));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (file != null) {
                    os.write(file);
                }
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        parseForm(query, p);
        String action = p.get("a");
        if (action == null) {
            String path = ex.getRequestURI().getPath();
            action = path.substring(path.lastIndexOf('/') + 1);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            if (type.contains("json")) {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, json.optString(k));
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, p);
            } else if (type.contains("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), p, files);
            }
            answer = answer(action, p, files);
        } catch (JSONException e) {
            answer = envelope("400", "请求数据有误：" + e.getMessage(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "needUpdate":
                return needUpdate(p);
            case "login":
                return login(p);
            case "login_sms":
                return loginSms(p);
            case "shortcut_login":
                return shortcutLogin(p);
            case "face_config":
                return faceConfig(p);
            case "driver_work_stauts":
                return workStatus(p);
            case "logout":
                return logout(p);
            case "message_checked":
                return messageChecked(p);
            case "driver_info":
                return driverInfo(p);
            case "checkDevice":
                return checkDevice(p);
            case "get_assignOrder":
                return assignedOrders(p);
            case "reassignmentNoPunish":
                return reassignNoPunish(p);
            case "driver_confirm_order":
                return confirmOrder(p);
            case "change_orderStatus":
                return changeOrderStatus(p);
            case "new_order_report":
                return newReport(p);
            case "get_order_report":
                return report(p);
            case "check_false_times":
                return falseTimes(p);
            case "sendsms":
                return arrived(p);
            case "get_historyOrder":
                return historyOrders(p);
            case "get_pushList_data":
                return grabPool(p);
            case "verifyCoupleOrder":
                return poolDispatch(p);
            case "get_reserveOrder":
                return grab(p);
            case "driver_evaluate":
                return evaluate(p);
            case "new_recommend_info":
                return recommend(p);
            case "get_recommend_info":
                return recommendations(p);
            case "suggest":
                return suggest(p);
            case "driver_earnings_list":
                return earnings(p);
            case "look_grade":
                return grades(p);
            case "isDriverBrowse":
                return driverBrowse(p);
            default:
                for (Desk desk : desks) {
                    JSONObject a = desk.answer(action, p, files);
                    if (a != null) {
                        return a;
                    }
                }
                return envelope("404", "没有这个接口：" + action, null);
        }
    }

    /** versionName, versionCode: data.flag is "是" when the server has a newer release than the app's */
    private JSONObject needUpdate(Map<String, String> p) throws JSONException {
        int code;
        try {
            code = Integer.parseInt(p.get("versionCode"));
        } catch (NumberFormatException e) {
            return envelope("400", "版本号有误", null);
        }
        boolean newer = latestVersionCode > code;
        String msg = newer ? "有新版本 " + latestVersionName + "（当前 " + p.get("versionName") + "）"
                : "当前版本 " + p.get("versionName") + " 已是最新";
        return envelope("200", msg, new JSONObject().put("flag", newer ? "是" : "否"));
    }

    /** username (staff number), pwd, isEncode=1 when both are DES-encoded; data is the DES-encoded driver */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String username = field(p, "username"), pwd = field(p, "pwd");
        if (username == null || pwd == null || username.isEmpty() || pwd.isEmpty()) {
            return envelope("400", "请输入账号密码", null);
        }
        Driver d = drivers.get(username);
        if (d == null || !d.password.equals(pwd)) {
            return envelope("401", "账号或密码错误", null);
        }
        return signIn(d, p);
    }

    /** phone (isEncode=1: DES-encoded): a new 6-digit sign-in code for the driver of that phone (no SMS gateway here: it waits in Driver.smsCode) */
    private JSONObject loginSms(Map<String, String> p) throws JSONException {
        Driver d = byPhone(field(p, "phone"));
        if (d == null) {
            return envelope("404", "该手机号未注册", null);
        }
        d.smsCode = newCode();
        return envelope("200", "验证码已发送", null);
    }

    /** phone, sms_code (isEncode=1: DES-encoded): signs in with the code login_sms gave, once */
    private JSONObject shortcutLogin(Map<String, String> p) throws JSONException {
        Driver d = byPhone(field(p, "phone"));
        String code = field(p, "sms_code");
        if (d == null || d.smsCode == null || !d.smsCode.equals(code)) {
            return envelope("401", "验证码错误", null);
        }
        d.smsCode = null;
        return signIn(d, p);
    }

    /** a new session on the device (uuid) and push id (c_id) sent; data is the DES-encoded driver */
    private JSONObject signIn(Driver d, Map<String, String> p) throws JSONException {
        d.sessionId = UUID.randomUUID().toString();
        d.uuid = p.get("uuid");
        d.cid = p.get("c_id");
        JSONObject data = new JSONObject().put("username", d.username).put("driver_name", d.name)
                .put("driver_id", d.driverId).put("session_id", d.sessionId).put("work_stauts", d.workStatus);
        return envelope("200", "登录成功", DesUtil.encode(NO_CONTEXT, data.toString()));
    }

    private Driver byPhone(String phone) {
        for (Driver d : drivers.values()) {
            if (phone != null && phone.equals(d.profile.get("phone"))) {
                return d;
            }
        }
        return null;
    }

    /** username (order_id when for an order): face_on, retry_times, action_num beside recode; data.voice is spoken */
    private JSONObject faceConfig(Map<String, String> p) throws JSONException {
        Driver d = drivers.get(String.valueOf(p.get("username")));
        if (d == null) {
            return envelope("401", "没有这个司机", null);
        }
        String voice = d.faceCheck ? "请进行人脸验证" : "";
        return envelope("200", d.faceCheck ? "需要人脸验证" : "无需人脸验证", new JSONObject().put("voice", voice))
                .put("face_on", String.valueOf(d.faceCheck)).put("retry_times", "3").put("action_num", "2");
    }

    /** username, session_id, work_stauts (出车 on duty, 收车 off duty, 休息 resting); 106 logs a stale session out */
    private JSONObject workStatus(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        String status = String.valueOf(p.get("work_stauts"));
        if (!status.equals("出车") && !status.equals("收车") && !status.equals("休息")) {
            return envelope("400", "没有这个状态：" + status, null);
        }
        d.workStatus = status;
        return envelope("200", "已" + status, null);
    }

    /** username, id (push message ids joined by commas): the driver has seen those messages */
    private JSONObject messageChecked(Map<String, String> p) throws JSONException {
        Driver d = drivers.get(String.valueOf(p.get("username")));
        String ids = p.get("id");
        if (d == null || ids == null || ids.isEmpty()) {
            return envelope("400", "参数有误", null);
        }
        d.seenMessages.addAll(java.util.Arrays.asList(ids.split(",")));
        return envelope("200", "已读", null).put("username", d.username);
    }

    /** username, session_id: the session ends */
    private JSONObject logout(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        d.sessionId = null;
        return envelope("200", "已退出", null);
    }

    /**
     * username, session_id (isEncode=1: data DES-encoded): the driver's name, id, duty status and
     * registered profile; isComplete is "0" while no ID card is on file (the app then offers to repair the sign-up).
     */
    private JSONObject driverInfo(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        JSONObject data = new JSONObject().put("username", d.username).put("name", d.name).put("driver_id", d.driverId)
                .put("driver_status", d.workStatus);
        for (String key : new String[] {"phone", "phone2", "weixin_num", "register_city", "home_address", "id_card",
                "cooperate_mode", "reponse_car", "star_level", "classes_type", "motorcycle_type", "manage_phone", "if_assign"}) {
            data.put(key, d.profile.getOrDefault(key, ""));
        }
        data.put("isComplete", data.getString("id_card").isEmpty() && !register.idCardOnFile(d) ? "0" : "1");
        if (data.getString("isComplete").equals("0")) {
            data.put("repair_hint", "您的注册资料不完整，尚未提交身份证。\\n请补交资料，审核通过后即可接单。");
        }
        data.put("cash_balance", yuan(d.balanceCents)).put("frozen_capital", "0.00");
        return envelope("200", "获取成功", "1".equals(p.get("isEncode")) ? DesUtil.encode(NO_CONTEXT, data.toString()) : data);
    }

    /** username, session_id, uuid: 500 (sign out) when the account was last signed in on another device */
    private JSONObject checkDevice(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        if (d.uuid != null && !d.uuid.equals(p.get("uuid"))) {
            return envelope("500", "账号已在其他设备登录，请重新登录", null);
        }
        return envelope("200", "设备一致", null);
    }

    /**
     * username, session_id, planeDate, planeDateEnd: the driver's open orders picked up on the
     * days from planeDate to planeDateEnd, as an array of dispatches (each an array of its orders);
     * 107 when there is none. gaode_map is the track setting (NONE: the SDK's default mileage).
     */
    private JSONObject assignedOrders(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        String from = day(p.get("planeDate")), to = day(p.get("planeDateEnd"));
        Map<String, org.json.JSONArray> dispatches = new java.util.LinkedHashMap<>();
        synchronized (orders) {
            for (Order o : orders.values()) {
                String pickDay = day(o.pickTime);
                if (d.username.equals(o.username) && OPEN.contains(o.status)
                        && pickDay.compareTo(from) >= 0 && pickDay.compareTo(to) <= 0) {
                    dispatches.computeIfAbsent(o.dispatchId, k -> new org.json.JSONArray()).put(row(o)
                            .put("needConfirm", o.needConfirm).put("flight_status", "").put("toll_hint", "").put("fight_num", "")
                            .put("is_report", o.report == null ? "0" : "1").put("url_code", "").put("remarks3", "")
                            .put("dispatch_time", tripSeconds(o)));
                }
            }
        }
        if (dispatches.isEmpty()) {
            return envelope("107", "暂无订单", null);
        }
        return envelope("200", "获取成功", new org.json.JSONArray(dispatches.values()))
                .put("gaode_map", new JSONObject().put("use_status", "NONE"));
    }

    /** username, session_id, dispatch_id: the driver accepts the orders of that dispatch */
    private JSONObject confirmOrder(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        int accepted = 0;
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (d.username.equals(o.username) && o.dispatchId.equals(p.get("dispatch_id"))) {
                    o.needConfirm = "0";
                    accepted++;
                }
            }
        }
        return accepted == 0 ? envelope("404", "没有这个订单", null) : envelope("200", "已接受订单", null);
    }

    /** the signed-in driver's order that the request names (order_id), or null */
    Order ownOrder(Driver d, Map<String, String> p) {
        Order o = orders.get(String.valueOf(p.get("order_id")));
        return o != null && d.username.equals(o.username) ? o : null;
    }

    /**
     * username, session_id, order_id, status_type: forward (未出发 to 已出发), start (待完成 to 进行中;
     * dispatch_time is the seconds the trip is expected to take, tripSeconds; 735 while the
     * passenger has not scanned an if_wechat_code "0" order's code), end (进行中 to 已完成), cancel and reassignment
     * (before the trip starts: the order leaves the driver).
     */
    private JSONObject changeOrderStatus(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        if (o == null) {
            return envelope("404", "没有这个订单", null);
        }
        String type = String.valueOf(p.get("status_type"));
        synchronized (o) {
            String from = o.status;
            if (type.equals("forward") && from.equals("未出发")) {
                o.status = "已出发";
            } else if (type.equals("start") && from.equals("待完成") && o.ifWechatCode.equals("0") && !o.codeScanned) {
                return envelope("735", "请乘客微信扫码后开始行程", null);
            } else if (type.equals("start") && from.equals("待完成")) {
                o.status = "进行中";
            } else if (type.equals("start") && from.equals("进行中")) {
                // the app asks again after a restart: the trip runs on
            } else if (type.equals("end") && from.equals("进行中")) {
                o.status = "已完成";
                pay(d, o);
            } else if ((type.equals("cancel") || type.equals("reassignment"))
                    && (from.equals("未出发") || from.equals("已出发") || from.equals("待完成"))) {
                o.status = type.equals("cancel") ? "已取消" : "已改派";
            } else {
                return envelope("400", "订单" + from + "，不能" + type, null);
            }
            JSONObject answer = envelope("200", "订单" + o.status, null);
            return type.equals("start") ? answer.put("dispatch_time", tripSeconds(o)) : answer;
        }
    }

    /**
     * username, session_id, operation_type (reassignment or cancel): how many of the driver's orders
     * picked up this month ended that way, which the app weighs against the month's allowance: the
     * count for a reassignment, a warning ({content}) for a cancel.
     */
    private JSONObject falseTimes(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        boolean cancel = "cancel".equals(p.get("operation_type"));
        String ended = cancel ? "已取消" : "已改派";
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        int times = 0;
        synchronized (orders) {
            for (Order o : orders.values()) {
                times += d.username.equals(o.username) && o.status.equals(ended) && o.pickTime.startsWith(month) ? 1 : 0;
            }
        }
        return envelope("200", "获取成功", cancel ? new JSONObject().put("content",
                "请注意！您本月已经操作“取消”订单" + times + "次，取消订单将计入考核，确定取消？") : String.valueOf(times));
    }

    /** username, session_id, order_id, content: an urgent report on an open trip, once; the office takes it up */
    private JSONObject newReport(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        String content = p.get("content");
        if (o == null || !OPEN.contains(o.status)) {
            return envelope("400", "该订单不能报备", null);
        } else if (content == null || content.trim().isEmpty()) {
            return envelope("400", "请输入报备内容", null);
        } else if (o.report != null) {
            return envelope("400", "该订单已报备", null);
        }
        o.report = content;
        o.reportStatus = "待处理";
        o.reportReply = "已收到报备：" + content;
        return envelope("200", "报备成功", null);
    }

    /** username, session_id, order_id: how the office handles the trip's urgent report */
    private JSONObject report(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        if (o == null || o.report == null) {
            return envelope("404", "该订单暂无报备", null);
        }
        return envelope("200", "获取成功", new JSONObject().put("status", o.reportStatus).put("re_content", o.reportReply));
    }

    /**
     * username, session_id, order_id, contents: the driver has arrived (已出发 to 待完成) and the
     * passenger is told; arriving by the pick-up time counts one punctual order of the day, six earn the reward.
     */
    private JSONObject arrived(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        if (o == null || !o.status.equals("已出发")) {
            return envelope("400", o == null ? "没有这个订单" : "订单" + o.status + "，不能报到", null);
        }
        o.status = "待完成";
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        boolean punctual = now.compareTo(o.pickTime) <= 0;
        int count = punctual ? d.punctual.merge(day(now), 1, Integer::sum) : d.punctual.getOrDefault(day(now), 0);
        JSONObject data = new JSONObject().put("punctual_num", count).put("reward_num", REWARD_ORDERS)
                .put("punctual_status", punctual ? "+1" : "0").put("is_reward", count >= REWARD_ORDERS ? "1" : "0")
                .put("describe", "当日完成" + REWARD_ORDERS + "单守时可领取奖励，当前守时值")
                .put("reward_msg", count >= REWARD_ORDERS ? "今日守时奖励可领取" : "");
        return envelope("200", "已通知乘客：" + p.get("contents"), data);
    }

    /**
     * username, session_id, type (valid: finished trips, invalid: cancelled or reassigned), start_row
     * (page, 10 a page), shortcut (the period, as driver_earnings_list takes it, of the pick_time): the
     * driver's past dispatches, newest first, each with its orders (speed_cost the tolls claimed; no
     * mileage kept) and whether it was appealed.
     */
    private JSONObject historyOrders(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        java.util.List<String> wanted = "invalid".equals(p.get("type"))
                ? java.util.Arrays.asList("已取消", "已改派") : java.util.Arrays.asList("已完成");
        String since = since(p.get("shortcut"));
        Map<String, JSONObject> dispatches = new java.util.LinkedHashMap<>();
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (d.username.equals(o.username) && wanted.contains(o.status) && day(o.pickTime).compareTo(since) >= 0) {
                    JSONObject dispatch = dispatches.get(o.dispatchId);
                    if (dispatch == null) {
                        dispatch = new JSONObject().put("orders", new org.json.JSONArray()).put("route_line", new org.json.JSONArray())
                                .put("reward_money", "0").put("fine_money", "0")
                                .put("report_status", claims.appeals.containsKey(o.dispatchId) ? "已申诉" : "");
                        dispatches.put(o.dispatchId, dispatch);
                    }
                    dispatch.getJSONArray("orders").put(row(o).put("driver_royalties", o.royalty).put("mileage", "no")
                            .put("speed_cost", claims.tolls(o.dispatchId)));
                    for (double[] point : o.routeLine) {
                        dispatch.getJSONArray("route_line").put(new JSONObject().put("x", String.valueOf(point[1])).put("y", String.valueOf(point[0])));
                    }
                }
            }
        }
        java.util.List<JSONObject> newestFirst = new java.util.ArrayList<>(dispatches.values());
        java.util.Collections.reverse(newestFirst);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(p.get("start_row"))));
        } catch (NumberFormatException e) {
            return envelope("400", "页码有误", null);
        }
        org.json.JSONArray rows = new org.json.JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, newestFirst.size()); i++) {
            rows.put(newestFirst.get(i));
        }
        if (rows.length() == 0) {
            return envelope("107", page == 1 ? "暂无历史订单" : "没有更多订单了", null);
        }
        return envelope("200", "获取成功", new JSONObject().put("orderArray", rows));
    }

    /**
     * the seconds the trip is expected to take, which the app records for: the distance on the earth
     * between the on-car and leave-car points at 40 km/h, as the AMap route stand-in drives; 0
     * without both points
     */
    static long tripSeconds(Order o) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(o.onCarY)), lat2 = Math.toRadians(Double.parseDouble(o.leaveCarY));
            double lng = Math.toRadians(Double.parseDouble(o.leaveCarX) - Double.parseDouble(o.onCarX));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lng / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)) / (40 / 3.6));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** an order as the lists give it: its state, points (x longitude, y latitude), time, trip and passenger */
    private static JSONObject row(Order o) throws JSONException {
        return new JSONObject().put("order_id", o.orderId).put("dispatch_id", o.dispatchId).put("order_status", o.status)
                .put("on_car_address", o.onCarAddress).put("leave_car_address", o.leaveCarAddress)
                .put("on_car_address_x", o.onCarX).put("on_car_address_y", o.onCarY)
                .put("leave_car_address_x", o.leaveCarX).put("leave_car_address_y", o.leaveCarY)
                .put("pick_time", o.pickTime).put("travel", o.travel).put("pick_type", o.pickType)
                .put("motorcycle_type", o.motorcycleType).put("money", o.money).put("name", o.passenger)
                .put("plane_time", o.planeTime).put("navi_policy", o.naviPolicy).put("card_lvl", o.cardLvl)
                .put("toll_charge", o.tollCharge).put("if_wechat_code", o.ifWechatCode);
    }

    /** the orders of a dispatch still in the grab pool, as rows; empty when it is gone */
    private org.json.JSONArray poolRows(String dispatchId) throws JSONException {
        org.json.JSONArray rows = new org.json.JSONArray();
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (o.username == null && o.dispatchId.equals(dispatchId)) {
                    rows.put(row(o).put("flight_num", "").put("flight_status", "").put("color", "").put("display_amount", ""));
                }
            }
        }
        return rows;
    }

    /**
     * The grab pool. With only driver_id (the main screen's badge): data is the number of dispatches
     * waiting. With session_id and page (from 0, 10 a page): the waiting dispatches, one row each,
     * couple_flag "1" for a dispatch of two orders. The menu's pick_time and travel codes order the
     * list on the real server; here it comes in dispatch order.
     */
    private JSONObject grabPool(Map<String, String> p) throws JSONException {
        java.util.LinkedHashSet<String> waiting = new java.util.LinkedHashSet<>();
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (o.username == null) {
                    waiting.add(o.dispatchId);
                }
            }
        }
        if (!p.containsKey("page")) {
            return envelope("200", "获取成功", String.valueOf(waiting.size()));
        }
        if (signedIn(p) == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        int page;
        try {
            page = Integer.parseInt(p.get("page"));
        } catch (NumberFormatException e) {
            return envelope("400", "页码有误", null);
        }
        java.util.List<String> ids = new java.util.ArrayList<>(waiting);
        org.json.JSONArray rows = new org.json.JSONArray();
        for (int i = page * 10; i < Math.min(page * 10 + 10, ids.size()); i++) {
            org.json.JSONArray dispatch = poolRows(ids.get(i));
            rows.put(dispatch.getJSONObject(0).put("couple_flag", dispatch.length() > 1 ? "1" : "0"));
        }
        return rows.length() == 0 ? envelope("107", "暂无可抢订单", null) : envelope("200", "获取成功", rows);
    }

    /** username, session_id, dispatch_id: the orders of a waiting dispatch, to confirm the grab */
    private JSONObject poolDispatch(Map<String, String> p) throws JSONException {
        if (signedIn(p) == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        org.json.JSONArray rows = poolRows(String.valueOf(p.get("dispatch_id")));
        if (rows.length() == 0) {
            return envelope("501", "订单已被抢", null);
        }
        return envelope("200", rows.length() > 1 ? "此单为拼单（" + rows.length() + "单），确认抢单？" : "确认抢单？", rows)
                .put("dispatch_id", p.get("dispatch_id"));
    }

    /** username, session_id, dispatch_id: the first driver to ask gets the waiting dispatch; 501 after that */
    private JSONObject grab(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        int taken = 0;
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (o.username == null && o.dispatchId.equals(p.get("dispatch_id"))) {
                    o.username = d.username;
                    o.needConfirm = "0";
                    o.grabbed = true;
                    taken++;
                }
            }
        }
        return taken == 0 ? envelope("501", "订单已被抢", null) : envelope("200", "抢单成功", null);
    }

    /**
     * username, session_id, order_id: an order the driver has not accepted yet (and not set off for)
     * goes to another driver with no fault on this one.
     */
    private JSONObject reassignNoPunish(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        if (o == null || !o.needConfirm.equals("1") || !o.status.equals("未出发")) {
            return envelope("400", "该订单不能无责改派", null);
        }
        o.status = "已改派";
        return envelope("200", "已无责改派", null);
    }

    /** username, session_id, dispatchId (ids joined by commas): the driver has seen those dispatches */
    private JSONObject driverBrowse(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        java.util.List<String> seen = java.util.Arrays.asList(String.valueOf(p.get("dispatchId")).split(","));
        synchronized (orders) {
            for (Order o : orders.values()) {
                if (d.username.equals(o.username) && seen.contains(o.dispatchId)) {
                    o.browsed = true;
                }
            }
        }
        return envelope("200", "已记录", null);
    }

    /** a finished trip pays the driver's share into the account */
    private void pay(Driver d, Order o) {
        book(d, "收入", Math.round(Double.parseDouble(o.royalty) * 100), o.dispatchId, "");
    }

    /** money into (cents above 0) or out of the account, recorded as driver_earnings_list lists it */
    static void book(Driver d, String type, long cents, String dispatchId, String schedule) {
        Map<String, String> r = new HashMap<>();
        synchronized (d) {
            d.balanceCents += cents;
            r.put("serial_number", String.valueOf(d.ledger.size() + 1));
        }
        r.put("balance_type", type);
        r.put("money", yuan(Math.abs(cents)));
        r.put("dispatch_id", dispatchId);
        r.put("driver_id", d.driverId);
        r.put("enchashment_schedule", schedule);
        r.put("operation_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        d.ledger.add(r);
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    /**
     * username, session_id, shortcut, start_row (page from 1, 10 a page): the account's records,
     * newest first, of the period: 0 today, 1 this week (from Monday), 2 this month, 3 all.
     */
    private JSONObject earnings(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(p.get("start_row"))));
        } catch (NumberFormatException e) {
            return envelope("400", "页码有误", null);
        }
        String since = since(p.get("shortcut"));
        java.util.List<Map<String, String>> records = new java.util.ArrayList<>();
        for (Map<String, String> r : d.ledger) {
            if (day(r.get("operation_time")).compareTo(since) >= 0) {
                records.add(0, r);
            }
        }
        org.json.JSONArray rows = new org.json.JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, records.size()); i++) {
            rows.put(new JSONObject(records.get(i)));
        }
        return rows.length() == 0 ? envelope("107", "暂无记录", null) : envelope("200", "获取成功", rows);
    }

    /** username, session_id, order_id, remark_type, remarks: once per finished trip; 其他 needs remarks */
    private JSONObject evaluate(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        Order o = ownOrder(d, p);
        String type = p.get("remark_type"), remarks = p.get("remarks");
        if (o == null || !o.status.equals("已完成")) {
            return envelope("400", "行程未结束，不能评价", null);
        } else if (o.evaluation != null) {
            return envelope("400", "已评价过", null);
        } else if (type == null || type.isEmpty() || (type.equals("其他") && (remarks == null || remarks.isEmpty()))) {
            return envelope("400", "请填写评价", null);
        }
        o.evaluation = type;
        o.evaluationRemarks = remarks;
        return envelope("200", "评价成功", null);
    }

    /** username, session_id, recommend_name, recommend_phone (isEncode=1: DES-encoded): a phone recommended once, not a driver's */
    private JSONObject recommend(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        String name = field(p, "recommend_name"), phone = field(p, "recommend_phone");
        if (name == null || name.isEmpty() || phone == null || !phone.matches("1\\d{10}")) {
            return envelope("400", "请填写正确的姓名和手机号", null);
        }
        if (byPhone(phone) != null) {
            return envelope("400", "该手机号已注册", null);
        }
        for (Driver other : drivers.values()) {
            for (Map<String, String> r : other.recommended) {
                if (phone.equals(r.get("recommend_phone"))) {
                    return envelope("400", "该手机号已被推荐", null);
                }
            }
        }
        Map<String, String> r = new HashMap<>();
        r.put("recommend_name", name);
        r.put("recommend_phone", phone);
        r.put("creat_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        d.recommended.add(r);
        return envelope("200", "推荐成功", null);
    }

    /** username, session_id: whom the driver recommended, and whether each has registered since */
    private JSONObject recommendations(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        org.json.JSONArray rows = new org.json.JSONArray();
        int id = 0;
        for (Map<String, String> r : d.recommended) {
            boolean registered = byPhone(r.get("recommend_phone")) != null;
            rows.put(new JSONObject(r).put("id", String.valueOf(++id)).put("driver_id", d.driverId)
                    .put("register", registered ? "1" : "0").put("recommend_source", "司机推荐"));
        }
        return rows.length() == 0 ? envelope("107", "暂无推荐记录", null) : envelope("200", "获取成功", rows);
    }

    /** the suggestion box, a service with its own envelope {code ("0": taken), msg}: username, session_id, content, context, channel */
    private JSONObject suggest(Map<String, String> p) throws JSONException {
        if (signedIn(p) == null) {
            return new JSONObject().put("code", "106").put("msg", "登录已失效，请重新登录");
        }
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return new JSONObject().put("code", "1").put("msg", "内容不能为空");
        }
        Map<String, String> s = new HashMap<>();
        for (String key : new String[] {"username", "channel", "content", "context"}) {
            s.put(key, String.valueOf(p.get(key)));
        }
        suggestions.add(s);
        return new JSONObject().put("code", "0").put("msg", "反馈成功");
    }

    /**
     * username, session_id, start_date, end_date (y-m-d, unpadded): the driver's orders picked up in
     * that span, counted by how they came (assigned, grabbed) and how they ended (reassigned,
     * cancelled); assign_order lists each day's orders and the share finished.
     */
    private JSONObject grades(Map<String, String> p) throws JSONException {
        Driver d = signedIn(p);
        if (d == null) {
            return envelope("106", "登录已失效，请重新登录", null);
        }
        int from = dayNumber(p.get("start_date")), to = dayNumber(p.get("end_date"));
        if (from < 0 || to < 0) {
            return envelope("400", "日期有误", null);
        }
        int assigned = 0, grabbed = 0, reassigned = 0, cancelled = 0;
        java.util.TreeMap<String, int[]> days = new java.util.TreeMap<>();
        synchronized (orders) {
            for (Order o : orders.values()) {
                int day = dayNumber(day(o.pickTime));
                if (!d.username.equals(o.username) || day < from || day > to) {
                    continue;
                }
                if (o.grabbed) {
                    grabbed++;
                } else {
                    assigned++;
                }
                reassigned += o.status.equals("已改派") ? 1 : 0;
                cancelled += o.status.equals("已取消") ? 1 : 0;
                int[] counts = days.computeIfAbsent(day(o.pickTime), k -> new int[2]);
                counts[0]++;
                counts[1] += o.status.equals("已完成") ? 1 : 0;
            }
        }
        org.json.JSONArray perDay = new org.json.JSONArray();
        for (Map.Entry<String, int[]> e : days.entrySet()) {
            perDay.put(new JSONObject().put("riqi", e.getKey()).put("danshu", String.valueOf(e.getValue()[0]))
                    .put("wanchenglv", e.getValue()[1] * 100 / e.getValue()[0] + "%"));
        }
        JSONObject counts = new JSONObject().put("assign_order_num", String.valueOf(assigned))
                .put("grab_order_num", String.valueOf(grabbed)).put("reassign_order_num", String.valueOf(reassigned))
                .put("cancel_order_num", String.valueOf(cancelled));
        return envelope("200", "获取成功", new JSONObject().put("all_order_num", counts).put("assign_order", perDay));
    }

    /** y-m-d (padded or not) as the number yyyymmdd, -1 when it is not a date */
    private static int dayNumber(String date) {
        String[] parts = String.valueOf(date).split("-");
        try {
            return parts.length == 3 ? Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100
                    + Integer.parseInt(parts[2]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** a new 6-digit code, as a text message would carry it */
    static String newCode() {
        return String.format("%06d", new java.util.Random().nextInt(1000000));
    }

    /** the first day of the period a shortcut names (0 today, 1 this week from Monday, 2 this month), "" for 3, all */
    static String since(String shortcut) {
        java.time.LocalDate today = java.time.LocalDate.now();
        return "0".equals(shortcut) ? today.toString()
                : "1".equals(shortcut) ? today.with(java.time.DayOfWeek.MONDAY).toString()
                : "2".equals(shortcut) ? today.withDayOfMonth(1).toString() : "";
    }

    /** the yyyy-MM-dd of a time, "" when there is none */
    static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    /** the driver whose session the request names, or null */
    Driver signedIn(Map<String, String> p) {
        Driver d = drivers.get(String.valueOf(p.get("username")));
        return d != null && d.sessionId != null && d.sessionId.equals(p.get("session_id")) ? d : null;
    }

    /** a request field, DES-decoded when the request says isEncode=1 (null when it does not decode) */
    static String field(Map<String, String> p, String key) {
        String v = p.get(key);
        return "1".equals(p.get("isEncode")) ? DesUtil.decode(NO_CONTEXT, v) : v;
    }

    static JSONObject envelope(String recode, String remsg, Object data) {
        try {
            JSONObject o = new JSONObject().put("recode", recode).put("remsg", remsg);
            return data == null ? o : o.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** a multipart/form-data body: text parts into p, file parts' bytes into files and their file names into p */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (int at = s.indexOf(delimiter); at >= 0; ) {
            int start = at + delimiter.length();
            int next = s.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = s.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(s.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = headerParam(head, "name");
                String fileName = headerParam(head, "filename");
                byte[] content = s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(name, content);
                    p.put(name, fileName);
                } else if (name != null) {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    /** name="..." in a part's Content-Disposition header */
    private static String headerParam(String head, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("driver.port", 8080);
        start(port);
        System.out.println("driver backend stand-in on http://127.0.0.1:" + port);
    }
}
