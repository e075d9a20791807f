/*
 * Stand-in for the chat SDK's server (com.dortevo.sdk.http.RequestApi), which can't be had here: a
 * small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) answering core/openSdk.*.do,
 * core/common.getIpAddr.do and core/fileUpload.upload.do in the SDK's envelope
 * {success, code, msg, ...}. Companies (their settings, agents and the robot's questions), visitors,
 * sessions, leave messages and uploaded files are kept in memory; every answer is worked out from
 * the request and that state. The chat itself goes over the IM stand-in (ImServer), which this
 * server works through as the service's side: a visitor's first line in its session's room puts the
 * session in the company's queue (told to the visitors as the command 1998 with itp -3), a free
 * agent joins the room (2203 with the agent's name), and the robot answers each line of a robot
 * session. Start: java com.dortevo.server.ChatSdkServer companyCode antAppkey antAppsecret
 * [agentId=agentName ...] (port from the system property dortevo.sdk.port, default 8190), which
 * starts the IM stand-in too (HTTP port from brirador.api.port, default 8293; MQTT port from
 * brirador.mqtt.port, default 1883); the SDK finds it through the setting dortevo.sdk.baseUrl.
 */
package com.dortevo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.server.ImServer;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ChatSdkServer {

    /** A company's settings, as findCompanyConfig / findCompanyInfo / findLeaveMsgSetting give them. */
    public static class Company {
        public String name = "";
        public String notice = "";
        public int robotState;
        /** the company's keys on the IM service */
        public String antAppkey, antAppsecret;
        /** the agents online, by IM user id (a number, as the SDK reads it): their names; serviceTotal counts them */
        public final Map<String, String> agents = new LinkedHashMap<>();
        public final JSONArray topics = new JSONArray();
        public JSONObject visitorConfig;
        public final JSONObject leaveSetting = new JSONObject();
        public final List<String> salutatories = new ArrayList<>();
        /** the hot and matching questions, each with the robot's answer */
        public final Map<String, String> questions = new LinkedHashMap<>();
        /** the robot's answer to a line that matches no question */
        public String noAnswer = "";
        public final List<JSONObject> leaveMessages = new ArrayList<>();
        /** the sessions waiting for an agent, first come first served, and the session each busy agent serves */
        final List<Session> waiting = new ArrayList<>();
        final Map<String, Session> serving = new HashMap<>();
        /** the topics the company's visitors hear commands on (topicPrefix/v<companyCode>) */
        final Set<String> visitorTopics = new CopyOnWriteArraySet<>();
    }

    /** A chat session: its visitor (and the visitor's IM user id), the agent that took it and the chats sent in it. */
    public static class Session {
        public final String id, companyCode, visitorId, userId;
        public volatile String acceptCsName, seTarget;
        public volatile boolean ended;
        public volatile int satisfaction;
        public final List<JSONObject> chats = new ArrayList<>();
        String agentId;
        boolean queued;

        Session(String id, String companyCode, String visitorId, String userId) {
            this.id = id;
            this.companyCode = companyCode;
            this.visitorId = visitorId;
            this.userId = userId;
        }
    }

    /** the robot's user id on the IM service; its lines carry curcs -1 */
    static final String ROBOT_ID = "900000";
    /** how long the service side waits between the steps a visitor hears (so they arrive in order) */
    private static final long STEP_MILLIS = 300;

    private final HttpServer server;
    private final Map<String, Company> companies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> visitors = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong userIds = new AtomicLong(100000);
    private final ImServer im;
    /** the service side's work with the IM stand-in, one step at a time */
    private final ExecutorService desk = Executors.newSingleThreadExecutor();

    private ChatSdkServer(int port, ImServer im) throws IOException {
        this.im = im;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        im.addListener((appkey, sessionId, from, body) -> {
            Session s = sessions.get(sessionId);
            if (s != null && from.equals(s.userId)) {
                desk.execute(() -> heard(s, body));
            }
        });
    }

    /** Starts the server on port (0: any free one), working the chat through im. */
    public static ChatSdkServer start(int port, ImServer im) throws IOException {
        ChatSdkServer s = new ChatSdkServer(port, im);
        s.server.start();
        return s;
    }

    /** args: companyCode antAppkey antAppsecret [agentId=agentName ...] */
    public static void main(String[] args) throws IOException {
        ImServer im = new ImServer(Integer.getInteger("brirador.api.port", 8293), Integer.getInteger("brirador.mqtt.port", 1883)).start();
        im.addApp(args[1], args[2]);
        Company c = start(Integer.getInteger("dortevo.sdk.port", 8190), im).addCompany(args[0]);
        c.antAppkey = args[1];
        c.antAppsecret = args[2];
        for (int i = 3; i < args.length; i++) {
            c.agents.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        desk.shutdownNow();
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
                v.put("userId", String.valueOf(userIds.incrementAndGet()));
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
                o.put("serviceTotal", company.agents.size());
                o.put("topics", company.topics);
                o.put("visitorConfig", company.visitorConfig);
                o.put("antAppkey", company.antAppkey);
                o.put("antAppsecret", company.antAppsecret);
                return o;
            case "findLeaveMsgSetting":
                o.put("data", company.leaveSetting);
                return o;
            case "findHotQuestions":
                o.put("questions", company.questions.keySet());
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
                for (String q : company.questions.keySet()) {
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
                Session s = new Session(id, p.get("companyCode"), p.get("visitorId"), v.getString("userId"));
                s.seTarget = company.robotState == 1 ? "2" : "1";
                sessions.put(id, s);
                company.visitorTopics.add(v.getString("topicPrefix") + "/v" + s.companyCode);
                // the visitor is the room's first member, so it hears who joins
                im.addRoomMember(company.antAppkey, id, s.userId, null);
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
                s.put("chats", lines(session));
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
                if (company.agents.isEmpty()) {
                    return fail("10004", "no agent online");
                }
                session.seTarget = "1";
                desk.execute(() -> queue(company, session));
                return o;
            case "evaluateSession":
                session.satisfaction = Integer.parseInt(p.get("satisfaction"));
                return o;
            case "endSession":
                session.ended = true;
                desk.execute(() -> ended(company, session));
                return o;
            default:
                return null;
        }
    }

    /**
     * The session's lines as the IM stand-in holds them, each as the SDK's ChatMessage: its
     * envelope (itp, wds, src, curcs) with the message's id and chat index.
     */
    private JSONArray lines(Session session) {
        JSONArray chats = new JSONArray();
        for (com.google.gson.JsonObject m : im.messages(session.id)) {
            JSONObject envelope = JSON.parseObject(m.get("content").getAsString());
            JSONObject chat = new JSONObject();
            chat.put("msgId", m.get("messageId").getAsString());
            chat.put("chatId", m.get("chatIndex").getAsString());
            chat.put("sessionId", session.id);
            chat.put("itp", envelope.getIntValue("itp"));
            chat.put("wds", m.get("content").getAsString());
            chat.put("src", envelope.getString("src"));
            chat.put("curcs", envelope.getLongValue("curcs"));
            chats.add(chat);
        }
        return chats;
    }

    /** A line of the session's visitor: the robot answers it, or the first one asks for an agent. */
    private void heard(Session s, String body) {
        if (s.ended) {
            return;
        }
        Company company = companies.get(s.companyCode);
        if (!"2".equals(s.seTarget)) {
            queue(company, s);
            return;
        }
        JSONObject line = JSON.parseObject(body);
        if (line.getIntValue("itp") != 0) {
            return;
        }
        JSONArray words = JSON.parseObject(line.getString("wds")).getJSONArray("wds");
        String text = String.join("\n", words.toJavaList(String.class)).trim();
        String answer = company.noAnswer;
        for (Map.Entry<String, String> q : company.questions.entrySet()) {
            if (!text.isEmpty() && (q.getKey().contains(text) || text.contains(q.getKey()))) {
                answer = q.getValue();
                break;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("cmpcd", s.companyCode);
        reply.put("seId", s.id);
        reply.put("curcs", -1);
        reply.put("itp", 0);
        reply.put("wds", answer);
        im.sendToRoom(company.antAppkey, s.id, ROBOT_ID, reply.toJSONString());
    }

    /** Puts the session in the company's queue (once) and lets the free agents take the sessions waiting. */
    private void queue(Company company, Session s) {
        if (s.queued) {
            return;
        }
        s.queued = true;
        company.waiting.add(s);
        tellQueue(company);
        serveWaiting(company);
    }

    /** Each free agent joins the room of the first session waiting, until none is free or none waits. */
    private void serveWaiting(Company company) {
        for (Map.Entry<String, String> agent : company.agents.entrySet()) {
            if (company.waiting.isEmpty()) {
                return;
            }
            if (!company.serving.containsKey(agent.getKey())) {
                Session s = company.waiting.remove(0);
                company.serving.put(agent.getKey(), s);
                s.agentId = agent.getKey();
                s.acceptCsName = agent.getValue();
                im.addRoomMember(company.antAppkey, s.id, agent.getKey(), agent.getValue());
                tellQueue(company);
            }
        }
    }

    /**
     * The agent ends the session at the service desk: the visitor hears it (itp 7 in the room) and
     * the agent takes the first session waiting.
     */
    public void endSession(String sessionId) {
        Session s = sessions.get(sessionId);
        s.ended = true;
        desk.execute(() -> {
            Company company = companies.get(s.companyCode);
            JSONObject end = new JSONObject();
            end.put("cmpcd", s.companyCode);
            end.put("seId", s.id);
            end.put("curcs", Long.parseLong(s.agentId));
            end.put("itp", 7);
            end.put("wds", "");
            im.sendToRoom(company.antAppkey, s.id, s.agentId, end.toJSONString());
            ended(company, s);
        });
    }

    /** An ended session leaves the queue, or frees its agent for the first one waiting. */
    private void ended(Company company, Session s) {
        if (company.waiting.remove(s)) {
            tellQueue(company);
        }
        if (s.agentId != null && company.serving.remove(s.agentId, s)) {
            serveWaiting(company);
        }
    }

    /** The queue command (1998, itp -3, wds the waiting session ids in order) to the company's visitors. */
    private void tellQueue(Company company) {
        pause();
        JSONArray ids = new JSONArray();
        for (Session s : company.waiting) {
            ids.add(s.id);
        }
        JSONObject cmd = new JSONObject();
        cmd.put("itp", "-3");
        cmd.put("wds", ids.toJSONString());
        for (String topic : company.visitorTopics) {
            im.command(topic, topic, cmd.toJSONString());
        }
        pause();
    }

    private static void pause() {
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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
