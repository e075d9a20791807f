/*
 * Stand-in for the chat SDK's server (com.dortevo.sdk.http.RequestApi), which can't be had here: a
 * small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) answering core/openSdk.*.do,
 * core/common.getIpAddr.do and core/fileUpload.upload.do in the SDK's envelope
 * {success, code, msg, ...}. Companies (their settings), visitors, sessions with their chats, leave
 * messages and uploaded files are kept in memory; every answer is worked out from the request and
 * that state. Start: java com.dortevo.server.ChatSdkServer (port from the system property
 * dortevo.sdk.port, default 8190); the SDK finds it through the setting dortevo.sdk.baseUrl.
 */
package com.dortevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSdkServer {

    /** A company's settings, as findCompanyConfig / findCompanyInfo / findLeaveMsgSetting give them. */
    public static class Company {
        public String name = "";
        public String notice = "";
        public int robotState;
        /** the company's keys on the IM service */
        public String antAppkey, antAppsecret;
        public int serviceTotal;
        public final JSONArray topics = new JSONArray();
        public JSONObject visitorConfig;
        public final JSONObject leaveSetting = new JSONObject();
        public final List<String> salutatories = new ArrayList<>();
        public final List<String> hotQuestions = new ArrayList<>();
        public final List<JSONObject> leaveMessages = new ArrayList<>();
    }

    /** A chat session: its visitor, the agent that took it and the chats sent in it. */
    public static class Session {
        public final String id, companyCode, visitorId;
        public volatile String acceptCsName, seTarget;
        public volatile boolean ended;
        public volatile int satisfaction;
        public final List<JSONObject> chats = new ArrayList<>();

        Session(String id, String companyCode, String visitorId) {
            this.id = id;
            this.companyCode = companyCode;
            this.visitorId = visitorId;
        }
    }

    private final HttpServer server;
    private final Map<String, Company> companies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> visitors = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ChatSdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ChatSdkServer start(int port) throws IOException {
        ChatSdkServer s = new ChatSdkServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(System.getProperty("dortevo.sdk.port", "8190")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Company addCompany(String code) {
        Company c = new Company();
        companies.put(code, c);
        return c;
    }

    public JSONObject visitor(String id) {
        return visitors.get(id);
    }

    public Session session(String id) {
        return sessions.get(id);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring(7));
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        if (path.endsWith("common.getIpAddr.do")) {
            send(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        JSONObject answer;
        if (path.endsWith("fileUpload.upload.do")) {
            answer = upload(ex, body);
        } else {
            Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
            String call = path.substring(path.lastIndexOf('/') + 1).replace("openSdk.", "").replace(".do", "");
            answer = answer(call, p);
        }
        send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("success", true);
        return o;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("success", false);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private JSONObject answer(String call, Map<String, String> p) {
        if ("upgrade".equals(call)) {
            return ok();
        }
        Company company = companies.get(String.valueOf(p.get("companyCode")));
        if (company == null) {
            return fail("10001", "unknown company");
        }
        Session session = p.get("sessionId") == null ? null : sessions.get(p.get("sessionId"));
        JSONObject o = ok();
        switch (call) {
            case "createVisitorId": {
                String id = UUID.randomUUID().toString().replace("-", "");
                JSONObject v = new JSONObject();
                v.put("visitorId", id);
                v.put("userId", "v" + id.substring(0, 12));
                v.put("topicPrefix", "sdk/" + p.get("appId"));
                visitors.put(id, v);
                o.putAll(v);
                return o;
            }
            case "findCompanyInfo":
                o.put("companyName", company.name);
                o.put("notice", company.notice);
                return o;
            case "findCompanyConfig":
            case "saveVisitorInfo":
                if ("saveVisitorInfo".equals(call)) {
                    JSONObject v = visitors.get(String.valueOf(p.get("visitorId")));
                    if (v == null) {
                        return fail("10003", "unknown visitor");
                    }
                    v.putAll(p);
                }
                o.put("robotState", company.robotState);
                o.put("serviceTotal", company.serviceTotal);
                o.put("topics", company.topics);
                o.put("visitorConfig", company.visitorConfig);
                o.put("antAppkey", company.antAppkey);
                o.put("antAppsecret", company.antAppsecret);
                return o;
            case "findLeaveMsgSetting":
                o.put("data", company.leaveSetting);
                return o;
            case "findHotQuestions":
                o.put("questions", company.hotQuestions);
                return o;
            case "findSalutatories": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < company.salutatories.size(); i++) {
                    JSONObject s = new JSONObject();
                    s.put("salutatoryId", String.valueOf(i + 1));
                    s.put("content", company.salutatories.get(i));
                    list.add(s);
                }
                o.put("salutatories", list);
                return o;
            }
            case "findMatchQuestions": {
                JSONArray found = new JSONArray();
                String keyword = String.valueOf(p.get("keyword"));
                for (String q : company.hotQuestions) {
                    if (q.contains(keyword)) {
                        found.add(q);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("tag", keyword);
                data.put("questions", found);
                o.put("data", data);
                return o;
            }
            case "startSession": {
                JSONObject v = visitors.get(String.valueOf(p.get("visitorId")));
                if (v == null) {
                    return fail("10003", "unknown visitor");
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                Session s = new Session(id, p.get("companyCode"), p.get("visitorId"));
                s.seTarget = company.robotState == 1 ? "2" : "1";
                sessions.put(id, s);
                JSONObject visitor = new JSONObject();
                visitor.put("visitorName", v.getString("name"));
                visitor.put("visitorCode", "V" + id.substring(0, 6));
                JSONObject data = new JSONObject();
                data.put("seId", id);
                data.put("visitor", visitor);
                o.put("data", data);
                return o;
            }
            case "leaveMessage": {
                company.leaveMessages.add(new JSONObject(new HashMap<String, Object>(p)));
                return o;
            }
            case "addTrajectoryInfo":
            case "clearTrajectoryInfo":
                return o;
            default:
                break;
        }
        if (session == null || session.ended) {
            return fail("10002", "no running session");
        }
        switch (call) {
            case "findOnlineSession": {
                JSONObject s = new JSONObject();
                s.put("sessionId", session.id);
                s.put("acceptCsName", session.acceptCsName);
                s.put("seTarget", session.seTarget);
                s.put("chats", session.chats);
                o.put("session", s);
                return o;
            }
            case "sendChat": {
                JSONObject chat = new JSONObject(new HashMap<String, Object>(p));
                chat.put("chatId", String.valueOf(session.chats.size() + 1));
                chat.put("index", session.chats.size() + 1);
                chat.put("curcs", 0);
                session.chats.add(chat);
                o.put("chatDto", chat);
                return o;
            }
            case "transferService":
                if (company.serviceTotal <= 0) {
                    return fail("10004", "no agent online");
                }
                session.seTarget = "1";
                return o;
            case "evaluateSession":
                session.satisfaction = Integer.parseInt(p.get("satisfaction"));
                return o;
            case "endSession":
                session.ended = true;
                return o;
            default:
                return null;
        }
    }

    /** Keeps the multipart "file" part; the answer names where it can be fetched. */
    private JSONObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return fail("10005", "not multipart");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (head < 0 || fn < 0 || fn > head) {
                continue;
            }
            String name = part.substring(fn + 10, part.indexOf('"', fn + 10));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String key = UUID.randomUUID().toString().replace("-", "") + "_" + name;
            files.put(key, data);
            JSONObject o = ok();
            String base = "http://127.0.0.1:" + port() + "/files/";
            o.put("fileUrl", base + key);
            o.put("thumbUrl", base + key);
            return o;
        }
        return fail("10005", "no file part");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
