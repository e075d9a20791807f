/*
 * Stand-in for the driver app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers the app's calls in the app's envelope
 * {recode, remsg, data}. Drivers, their sessions, orders and accounts are kept in memory and every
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
        /** whether this driver signs in and starts orders with a face check */
        public volatile boolean faceCheck;

        Driver(String username, String password, String name, String driverId) {
            this.username = username;
            this.password = password;
            this.name = name;
            this.driverId = driverId;
        }
    }

    /** DesUtil encodes with the app's key (DesUtil.KEY) and does not use the Context */
    private static final Context NO_CONTEXT = null;

    private final HttpServer server;
    private final Map<String, Driver> drivers = new ConcurrentHashMap<>();
    /** the release the server offers; needUpdate compares the app's version with it */
    private volatile String latestVersionName = "1.0";
    private volatile int latestVersionCode = 1;

    private DriverServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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

    public void setLatestVersion(String versionName, int versionCode) {
        latestVersionName = versionName;
        latestVersionCode = versionCode;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        parseForm(query, p);
        String action = p.get("a");
        if (action == null) {
            String path = ex.getRequestURI().getPath();
            action = path.substring(path.lastIndexOf('/') + 1);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = read(ex.getRequestBody());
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
            }
            answer = answer(action, p);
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

    private JSONObject answer(String action, Map<String, String> p) throws JSONException {
        switch (action) {
            case "needUpdate":
                return needUpdate(p);
            case "login":
                return login(p);
            case "face_config":
                return faceConfig(p);
            case "driver_work_stauts":
                return workStatus(p);
            default:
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
        d.sessionId = UUID.randomUUID().toString();
        d.uuid = p.get("uuid");
        d.cid = p.get("c_id");
        JSONObject data = new JSONObject().put("username", d.username).put("driver_name", d.name)
                .put("driver_id", d.driverId).put("session_id", d.sessionId).put("work_stauts", d.workStatus);
        return envelope("200", "登录成功", DesUtil.encode(NO_CONTEXT, data.toString()));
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

    /** the driver whose session the request names, or null */
    private Driver signedIn(Map<String, String> p) {
        Driver d = drivers.get(String.valueOf(p.get("username")));
        return d != null && d.sessionId != null && d.sessionId.equals(p.get("session_id")) ? d : null;
    }

    /** a request field, DES-decoded when the request says isEncode=1 (null when it does not decode) */
    private static String field(Map<String, String> p, String key) {
        String v = p.get(key);
        return "1".equals(p.get("isEncode")) ? DesUtil.decode(NO_CONTEXT, v) : v;
    }

    private static JSONObject envelope(String recode, String remsg, Object data) {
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("driver.port", 8080);
        start(port);
        System.out.println("driver backend stand-in on http://127.0.0.1:" + port);
    }
}
