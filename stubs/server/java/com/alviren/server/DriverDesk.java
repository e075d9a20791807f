/*
 * Part of the driver backend stand-in (DriverServer): the driver's own pages beside the trips.
 * The feature guides not seen yet (guide_learning), the virtual number bound for calls
 * (driver_bind_virtual), the messages pushed to the driver (get_history_message), the teammates
 * who share the driver's car (get_teammate), the update notes of the releases
 * (get_update_content), problem reports (getFeedbackType, feedback, getFeedbackList) and the face
 * check's photo comparison (compare_face).
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

class DriverDesk implements DriverServer.Desk {

    /** the feature guides, by module: 0 main screen, 1 grab pool, 2 order list, 3 history, 4 messages, 5 account, 6 attendance */
    static final int GUIDES = 7;
    /** the first number of the pool that virtual numbers are bound from */
    static final long FIRST_VIRTUAL_NUMBER = 17000000001L;
    /** two face photos match when their 16 x 16 grey levels differ by at most this much on average (of 255) */
    static final int FACE_TOLERANCE = 25;

    private final DriverServer server;
    /** by staff number: the virtual number bound, the messages pushed and the problem reports, oldest first */
    final Map<String, String> virtualNumbers = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, String>>> messages = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, String>>> reports = new ConcurrentHashMap<>();
    /** the update notes of each release (version, content), oldest first */
    final List<Map<String, String>> updateNotes = new CopyOnWriteArrayList<>();
    /** what a problem report names: the categories (menu_id 0), each category's functions, the problems */
    final Map<String, String> categories = new LinkedHashMap<>(), problems = new LinkedHashMap<>();
    final Map<String, Map<String, String>> functions = new LinkedHashMap<>();

    DriverDesk(DriverServer server) {
        this.server = server;
        category("1", "订单", "11", "抢单", "12", "订单列表", "13", "行程导航");
        category("2", "账户", "21", "余额", "22", "提现");
        category("3", "登录", "31", "密码登录", "32", "手机登录", "33", "人脸验证");
        problems.put("1", "闪退");
        problems.put("2", "卡顿");
        problems.put("3", "数据不对");
        problems.put("4", "其他");
    }

    private void category(String id, String name, String... idsAndNames) {
        categories.put(id, name);
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            f.put(idsAndNames[i], idsAndNames[i + 1]);
        }
        functions.put(id, f);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** keeps a message pushed to the driver and gives the push's payload, as the push service hands it to the app */
    String push(String username, String message) {
        Map<String, String> m = new LinkedHashMap<>();
        List<Map<String, String>> kept = messages.computeIfAbsent(username, k -> new CopyOnWriteArrayList<>());
        synchronized (kept) {
            m.put("id", username + "-" + (kept.size() + 1));
            m.put("content", message);
            m.put("create_time", now());
            kept.add(m);
        }
        try {
            return new JSONObject().put("type", "notiMessage").put("id", m.get("id"))
                    .put("data", new JSONObject().put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "guide_learning":
                return guides(p);
            case "compare_face":
                return compareFace(p, files.get("file"));
            case "driver_bind_virtual":
            case "get_history_message":
            case "get_teammate":
            case "get_update_content":
            case "getFeedbackType":
            case "feedback":
            case "getFeedbackList":
                DriverServer.Driver d = server.signedIn(p);
                return d == null ? DriverServer.envelope("106", "登录已失效，请重新登录", null) : signedIn(action, d, p, files);
            default:
                return null;
        }
    }

    private JSONObject signedIn(String action, DriverServer.Driver d, Map<String, String> p, Map<String, byte[]> files)
            throws JSONException {
        switch (action) {
            case "driver_bind_virtual":
                return bindVirtual(d);
            case "get_history_message":
                return rows(messages.get(d.username), "暂无消息");
            case "get_teammate":
                return teammates(d);
            case "get_update_content":
                return rows(updateNotes, "暂无更新内容");
            case "getFeedbackType":
                return feedbackTypes(p);
            case "feedback":
                return feedback(d, p, files);
            default:
                return feedbackList(d, p);
        }
    }

    /** newest first; 107 when there are none */
    private static JSONObject rows(List<Map<String, String>> kept, String none) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = kept == null ? -1 : kept.size() - 1; i >= 0; i--) {
            rows.put(new JSONObject(kept.get(i)));
        }
        return rows.length() == 0 ? DriverServer.envelope("107", none, null) : DriverServer.envelope("200", "获取成功", rows);
    }

    /**
     * driver_id, module (when a guide has been seen): data is the modules whose guides the driver
     * has not seen yet, joined by commas ("" when all are seen).
     */
    private JSONObject guides(Map<String, String> p) throws JSONException {
        DriverServer.Driver d = null;
        for (DriverServer.Driver each : server.drivers.values()) {
            d = each.driverId.equals(p.get("driver_id")) ? each : d;
        }
        if (d == null) {
            return DriverServer.envelope("404", "没有这个司机", null);
        }
        Set<String> seen = d.guidesSeen;
        String module = p.get("module");
        if (module != null) {
            if (!module.matches("\\d") || Integer.parseInt(module) >= GUIDES) {
                return DriverServer.envelope("400", "没有这个引导：" + module, null);
            }
            seen.add(module);
        }
        List<String> unseen = new ArrayList<>();
        for (int m = 0; m < GUIDES; m++) {
            if (!seen.contains(String.valueOf(m))) {
                unseen.add(String.valueOf(m));
            }
        }
        return DriverServer.envelope("200", "获取成功", String.join(",", unseen)).put("driver_id", d.driverId);
    }

    /** recode "OK", data the virtual number bound to the driver's phone: bound once, from the pool in binding order */
    private JSONObject bindVirtual(DriverServer.Driver d) {
        String phone = d.profile.get("phone");
        if (phone == null || phone.isEmpty()) {
            return DriverServer.envelope("400", "未登记手机号，不能绑定虚拟号", null);
        }
        String number;
        synchronized (virtualNumbers) {
            number = virtualNumbers.computeIfAbsent(d.username, k -> String.valueOf(FIRST_VIRTUAL_NUMBER + virtualNumbers.size()));
        }
        return DriverServer.envelope("OK", "已绑定 " + phone, number);
    }

    /** the other drivers whose profile names the same car (reponse_car) */
    private JSONObject teammates(DriverServer.Driver d) throws JSONException {
        String car = d.profile.getOrDefault("reponse_car", "");
        JSONArray rows = new JSONArray();
        for (DriverServer.Driver other : server.drivers.values()) {
            if (other != d && !car.isEmpty() && car.equals(other.profile.get("reponse_car"))) {
                rows.put(new JSONObject().put("name", other.name).put("phone", other.profile.getOrDefault("phone", "")));
            }
        }
        return rows.length() == 0 ? DriverServer.envelope("107", "暂无搭档", null) : DriverServer.envelope("200", "获取成功", rows);
    }

    /** menu_type 1: the categories (menu_id 0) or the functions of the category menu_id; menu_type 2: the problems; data [{id, name}] */
    private JSONObject feedbackTypes(Map<String, String> p) throws JSONException {
        Map<String, String> items = "2".equals(p.get("menu_type")) ? problems
                : "0".equals(p.get("menu_id")) ? categories : functions.get(String.valueOf(p.get("menu_id")));
        if (items == null) {
            return DriverServer.envelope("404", "没有这个分类", null);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> e : items.entrySet()) {
            rows.put(new JSONObject().put("id", e.getKey()).put("name", e.getValue()));
        }
        return DriverServer.envelope("200", "获取成功", rows);
    }

    /**
     * multipart: problem ("category/function,problem" ids), describe, client_type, app_version,
     * os_version, phone_model and up to three images: kept as a report waiting to be handled.
     */
    private JSONObject feedback(DriverServer.Driver d, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        String[] ids = String.valueOf(p.get("problem")).split("[/,]");
        Map<String, String> f = ids.length == 3 ? functions.get(ids[0]) : null;
        if (f == null || !f.containsKey(ids[1]) || !problems.containsKey(ids[2])) {
            return DriverServer.envelope("400", "请选择分类功能和出现的问题", null);
        }
        String describe = p.get("describe");
        if (describe == null || describe.trim().isEmpty()) {
            return DriverServer.envelope("400", "操作功能描述不能为空", null);
        }
        List<Map<String, String>> kept = reports.computeIfAbsent(d.username, k -> new CopyOnWriteArrayList<>());
        Map<String, String> r = new LinkedHashMap<>();
        JSONArray images = new JSONArray();
        synchronized (kept) {
            for (Map.Entry<String, byte[]> image : files.entrySet()) {
                images.put(server.keep("feedback/" + d.username + "/" + (kept.size() + 1) + "_" + p.get(image.getKey()), image.getValue()));
            }
            r.put("client_type", String.valueOf(p.get("client_type")));
            r.put("reason", categories.get(ids[0]) + "/" + f.get(ids[1]) + "," + problems.get(ids[2]));
            r.put("describe", describe);
            r.put("ctime", now());
            r.put("schedule", "待处理");
            r.put("deal_time", "");
            for (String key : new String[] {"app_version", "os_version", "phone_model"}) {
                r.put(key, String.valueOf(p.get(key)));
            }
            r.put("filename", images.toString());
            kept.add(r);
        }
        return DriverServer.envelope("200", "反馈成功", null);
    }

    /** page (from 1, 10 a page): the driver's reports, newest first, filename the addresses of their images */
    private JSONObject feedbackList(DriverServer.Driver d, Map<String, String> p) throws JSONException {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(p.get("page"))));
        } catch (NumberFormatException e) {
            return DriverServer.envelope("400", "页码有误", null);
        }
        List<Map<String, String>> kept = new ArrayList<>(reports.getOrDefault(d.username, List.of()));
        java.util.Collections.reverse(kept);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, kept.size()); i++) {
            JSONObject row = new JSONObject(kept.get(i));
            rows.put(row.put("filename", new JSONArray(row.getString("filename"))));
        }
        return rows.length() == 0 ? DriverServer.envelope("107", page == 1 ? "暂无反馈记录" : "没有更多记录了", null)
                : DriverServer.envelope("200", "获取成功", rows);
    }

    /**
     * multipart file, username, order_id, live_fail, lng_lat: the photo is compared with the face
     * photo kept for the driver (Driver.facePhoto). Both are shrunk to 16 x 16 grey levels (the
     * mean of each block); they match when those differ by at most FACE_TOLERANCE on average.
     */
    private JSONObject compareFace(Map<String, String> p, byte[] photo) throws JSONException {
        DriverServer.Driver d = server.drivers.get(String.valueOf(p.get("username")));
        if (d == null) {
            return DriverServer.envelope("404", "没有这个司机", null);
        } else if (d.facePhoto == null) {
            return DriverServer.envelope("400", "未留存人脸照片，请联系管理员", null);
        }
        int[] kept = greyLevels(d.facePhoto), taken = photo == null ? null : greyLevels(photo);
        if (kept == null || taken == null) {
            return DriverServer.envelope("400", "照片无法识别，请重新拍照", null);
        }
        long difference = 0;
        for (int i = 0; i < kept.length; i++) {
            difference += Math.abs(kept[i] - taken[i]);
        }
        boolean match = difference <= (long) FACE_TOLERANCE * kept.length;
        String msg = match ? "人脸比对成功" : "人脸比对失败";
        return DriverServer.envelope("200", msg, new JSONObject().put("voice", msg)).put("compare_result", match);
    }

    /** an image's 16 x 16 grey levels (0-255), each the mean of its block; null when it is not an image */
    private static int[] greyLevels(byte[] bytes) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        long[] sums = new long[256], counts = new long[256];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y), block = y * 16 / image.getHeight() * 16 + x * 16 / image.getWidth();
                sums[block] += (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000;
                counts[block]++;
            }
        }
        int[] levels = new int[256];
        for (int i = 0; i < 256; i++) {
            levels[i] = counts[i] == 0 ? 0 : (int) (sums[i] / counts[i]);
        }
        return levels;
    }
}
