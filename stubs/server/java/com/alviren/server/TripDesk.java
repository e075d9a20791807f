/*
 * Part of the driver backend stand-in (DriverServer): the trip's other calls from the map and the
 * main screen (whether the passenger scanned the order's WeChat code, the position shared with the
 * passenger, the virtual number that reaches the passenger, the trip's log files and recordings,
 * mock-location reports, navigation time) and the order mode the driver saves (send_orderModel).
 * What the app sends is kept with the order or the driver.
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class TripDesk implements DriverServer.Desk {

    private final DriverServer server;
    /** the virtual number bound to each order's passenger, by order id */
    private final Map<String, String> virtualNumbers = new ConcurrentHashMap<>();
    private final AtomicInteger lastNumber = new AtomicInteger();

    TripDesk(DriverServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "upload_logs":
                return uploadLog(p, files);
            case "send_orderModel":
            case "get_order_status":
            case "driverSharePosition":
            case "refreshOrder":
            case "checkDriverPositionSimulation":
            case "listen_navigation":
            case "upload_record":
                break;
            default:
                return null;
        }
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        if (action.equals("send_orderModel")) {
            return orderModel(d, p);
        }
        DriverServer.Order o = server.ownOrder(d, p);
        if (o == null) {
            return DriverServer.envelope("404", "没有这个订单", null);
        }
        switch (action) {
            case "get_order_status":
                return o.codeScanned ? DriverServer.envelope("200", "乘客已扫码", null)
                        : DriverServer.envelope("400", "乘客尚未扫码", null);
            case "driverSharePosition":
                return sharePosition(o, p);
            case "refreshOrder":
                return virtualNumber(o);
            case "checkDriverPositionSimulation":
                o.mockLocationDevices.add(String.valueOf(p.get("device_msg")));
                return DriverServer.envelope("200", "已记录", null);
            case "upload_record":
                return uploadRecord(o, p, files);
            default:
                Map<String, String> use = new HashMap<>();
                use.put("start_time", String.valueOf(p.get("start_time")));
                use.put("use_time", String.valueOf(p.get("use_time")));
                o.navigations.add(use);
                return DriverServer.envelope("200", "已记录", null);
        }
    }

    /** order_id, last_address, last_address_x (longitude), last_address_y (latitude), locate_time: the passenger sees it while the trip is open */
    private JSONObject sharePosition(DriverServer.Order o, Map<String, String> p) {
        if (!DriverServer.OPEN.contains(o.status)) {
            return DriverServer.envelope("400", "行程已结束", null);
        }
        try {
            Double.parseDouble(String.valueOf(p.get("last_address_x")));
            Double.parseDouble(String.valueOf(p.get("last_address_y")));
        } catch (NumberFormatException e) {
            return DriverServer.envelope("400", "位置有误", null);
        }
        Map<String, String> position = new HashMap<>();
        for (String key : new String[] {"last_address", "last_address_x", "last_address_y", "locate_time"}) {
            position.put(key, String.valueOf(p.get(key)));
        }
        o.sharedPosition = position;
        return DriverServer.envelope("200", "已将位置分享给乘客", null);
    }

    /** data: the number bound to the open order's passenger (the same one on each call) */
    private JSONObject virtualNumber(DriverServer.Order o) {
        if (!DriverServer.OPEN.contains(o.status)) {
            return DriverServer.envelope("400", "行程已结束", null);
        } else if (o.passengerPhone.isEmpty()) {
            return DriverServer.envelope("400", "乘客未留电话", null);
        }
        String number = virtualNumbers.computeIfAbsent(o.orderId, k -> String.format("170%08d", lastNumber.incrementAndGet()));
        return DriverServer.envelope("200", "获取成功", number);
    }

    /** a segment of the trip's recording (file): kept under /files/records/<order_id>/ and listed with the order */
    private JSONObject uploadRecord(DriverServer.Order o, Map<String, String> p, Map<String, byte[]> files) {
        byte[] record = files.get("file");
        if (record == null) {
            return DriverServer.envelope("400", "录音有误", null);
        }
        String name = String.valueOf(p.get("file")).replaceAll("[^\\w.-]", "_");
        server.keep("records/" + o.orderId + "/" + name, record);
        if (!o.records.contains(name)) {
            o.records.add(name);
        }
        return DriverServer.envelope("200", "上传成功", null);
    }

    /** the file uploadLogs, named username-orderId-time.txt: kept under /files/logs/ and listed with the driver's order */
    private JSONObject uploadLog(Map<String, String> p, Map<String, byte[]> files) {
        byte[] log = files.get("uploadLogs");
        String name = String.valueOf(p.get("uploadLogs"));
        String[] parts = name.split("-");
        DriverServer.Order o = parts.length < 3 ? null : server.orders.get(parts[1]);
        if (log == null || o == null || !parts[0].equals(o.username)) {
            return DriverServer.envelope("400", "日志有误", null);
        }
        server.keep("logs/" + name.replaceAll("[^\\w.-]", "_"), log);
        if (!o.logs.contains(name)) {
            o.logs.add(name);
        }
        return DriverServer.envelope("200", "上传成功", null);
    }

    /** model_type (1 instant, 2 reserved), setTime [{start_time, end_time} as H:mm, each ending after it starts], address_x, address_y */
    private JSONObject orderModel(DriverServer.Driver d, Map<String, String> p) throws JSONException {
        String type = String.valueOf(p.get("model_type"));
        JSONArray times = new JSONArray(String.valueOf(p.get("setTime")));
        if (!type.equals("1") && !type.equals("2")) {
            return DriverServer.envelope("400", "没有这个模式", null);
        } else if (times.length() == 0) {
            return DriverServer.envelope("400", "请设置时间", null);
        }
        for (int i = 0; i < times.length(); i++) {
            int start = minutes(times.getJSONObject(i).optString("start_time"));
            if (start < 0 || minutes(times.getJSONObject(i).optString("end_time")) <= start) {
                return DriverServer.envelope("400", "结束时间要大于开始时间", null);
            }
        }
        Map<String, String> model = new HashMap<>();
        model.put("model_type", type);
        model.put("setTime", times.toString());
        model.put("address_x", p.getOrDefault("address_x", ""));
        model.put("address_y", p.getOrDefault("address_y", ""));
        d.orderModel = model;
        return DriverServer.envelope("200", "保存成功", null);
    }

    /** H:mm as minutes of the day, -1 when it is not a time */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        try {
            int h = Integer.parseInt(parts[0]), m = parts.length == 2 ? Integer.parseInt(parts[1]) : -1;
            return h >= 0 && h < 24 && m >= 0 && m < 60 ? h * 60 + m : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
