/*
 * Stand-in for the IM SDK's server (com.brirador), which can't be had here: an HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) answering the SDK's login and chat requests
 * (v1/{companyCode}/{appkey}/<request>) in its envelope {errorCode, errorMsg, data}, and an MQTT
 * broker on 127.0.0.1 (moquette) with the server's routing side: a chat message published on
 * sdk_send is stored with its session's next chat index, acknowledged to the sender on
 * appkey/<sender> ([[1000],[msgId, sessionId, chatIndex, sendTime]]) and delivered on appkey/<to>
 * (the recipient, or the chat room or group); a recipient that isn't subscribed gets it when it
 * asks for its offline messages on sdk_user ([["0002"],[appkey, userId, "3", "[ids]"]]). Apps,
 * users (their profiles and push tokens), tokens, messages and sessions are kept in memory; every
 * answer is computed from the request and that state. Chat rooms, groups with their notices,
 * votes, activities and the file server are kept in classes of their own beside it (Rooms, Groups,
 * Votes, Activities, Files). A test source root: the server is not part of the SDK.
 */
package com.brirador.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImServer {

    /** A signed-up user of an app: its token and the MQTT credentials the server issued. */
    public static class User {
        public final String appkey, userId, token, mqttUser, mqttPassword;
        public volatile int isBackground;
        /** the device's push token and its vendor (updatePush, updatePushDeviceToken) */
        public volatile String deviceToken, manufacture;

        User(String appkey, String userId) {
            this.appkey = appkey;
            this.userId = userId;
            token = UUID.randomUUID().toString().replace("-", "");
            mqttUser = appkey + ":" + userId;
            mqttPassword = UUID.randomUUID().toString();
        }
    }

    /**
     * The requests of one area (rooms, groups...), kept in a class of its own beside the server:
     * the answer to a request of the signed-in user, or null when the request is not the area's.
     * Called while the server's lock is held.
     */
    interface Area {
        Object answer(String request, User user, Map<String, String> query, JsonObject body);
    }

    private static final int CHAT = 0, CHAT_ROOM = 2;
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Server broker = new Server();
    private final int mqttPort;

    private final Map<String, String> appSecrets = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byMqttUser = new HashMap<>();
    /** the messages of each session in chat index order, as sent on the wire with index and time set */
    private final Map<String, List<JsonArray>> sessionMessages = new HashMap<>();
    private final Map<String, JsonArray> byMessageId = new HashMap<>();
    /** each user's (appkey/userId) session ids, in the order they began */
    private final Map<String, Set<String>> userSessions = new HashMap<>();
    /** one-to-one messages for a recipient topic that had no subscriber when they came */
    private final Map<String, List<String>> pending = new HashMap<>();
    /** the highest chat index of each (user, room or group) that the user was sent */
    private final Map<String, Long> roomSeen = new HashMap<>();
    private final Map<String, Set<String>> subscribers = new HashMap<>();
    private final Map<String, String> clientUsers = new HashMap<>();
    /** the name and picture of each user (appkey/userId) as addUserInfo gave them */
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private long noticeIndex;
    private final Rooms rooms = new Rooms(this);
    private final Groups groups = new Groups(this);
    private final Files files = new Files();
    private final List<Area> areas = List.of(rooms, groups, new Votes(groups), new Activities(groups));
    private final List<Listener> listeners = new ArrayList<>();

    public ImServer(int httpPort, int mqttPort) throws IOException {
        this.mqttPort = mqttPort;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.createContext("/platform/file/", files::handle);
    }

    public ImServer start() throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "false");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        broker.startServer(new MemoryConfig(config), Collections.singletonList(new Routing()), null,
                (clientId, username, password) -> password != null && checkMqttUser(username, new String(password, StandardCharsets.UTF_8)), null);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        broker.stopServer();
    }

    /** A user who has signed in (null before the first getTokenV3). */
    public synchronized User user(String appkey, String userId) {
        return users.get(appkey + "/" + userId);
    }

    /** Lets an app (its key and secret) sign its users in. */
    public synchronized void addApp(String appkey, String appsecret) {
        appSecrets.put(appkey, appsecret);
    }

    /** Adds a user (with the name shown to the others) to a chat room, made when it is new; the members hear of it. */
    public synchronized void addRoomMember(String appkey, String roomId, String userId, String userName) {
        rooms.add(appkey, roomId, userId, userName);
    }

    /** Takes a user out of a chat room; the members, the user among them, hear of it. */
    public synchronized void removeRoomMember(String appkey, String roomId, String userId) {
        rooms.remove(appkey, roomId, userId);
    }

    /** Hears each chat message the server takes in: its app, session (or room) id, sender and body. */
    public interface Listener {
        void onMessage(String appkey, String sessionId, String from, String body);
    }

    /** Adds a listener, called while the server's lock is held (so it hands its work on). */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Sends a text message into a chat room as from (a service's robot or agent), as from's client would. */
    public synchronized void sendToRoom(String appkey, String roomId, String from, String text) {
        JsonArray type = new JsonArray();
        type.add("1001");
        JsonArray message = new JsonArray();
        message.add(type);
        message.add(GSON.toJsonTree(List.of(CHAT_ROOM, 3, 0, 0, UUID.randomUUID().toString(), appkey, from, roomId, roomId, 0, 0, text, "")));
        onChatMessage(message);
    }

    /** A session's messages, oldest first, in the server's stored form (messageId, sendUserId, chatIndex, content...). */
    public synchronized List<JsonObject> messages(String sessionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonArray message : sessionMessages.getOrDefault(sessionId, Collections.emptyList())) list.add(stored(message));
        return list;
    }

    /** Publishes a command message ([["1998"],[to, content]]) on a topic, such as one an app's users all hear. */
    public void command(String topic, String to, String content) {
        publish(topic, GSON.toJson(List.of(List.of("1998"), List.of(to, content))));
    }

    private synchronized boolean checkMqttUser(String username, String password) {
        User user = byMqttUser.get(username);
        return user != null && user.mqttPassword.equals(password);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int v1 = 0;
        while (v1 < path.length && !"v1".equals(path[v1])) v1++;
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Object answer = null;
        String token = exchange.getRequestHeaders().getFirst("authorization");
        synchronized (this) {
            if (path.length == v1 + 2) {
                // v1/<request>: the app is the one of the token's user
                answer = answer(path[v1 + 1], null, query, json, token);
            } else if (path.length >= v1 + 4) {
                // v1/{companyCode}/{appkey}/<request>[/{roomId}]
                if (path.length > v1 + 4) query.put("roomId", path[v1 + 4]);
                answer = answer(path[v1 + 3], path[v1 + 2], query, json, token);
            }
        }
        byte[] out = (answer == null ? "" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String request, String appkey, Map<String, String> query, JsonObject body, String token) {
        if ("getTokenV3".equals(request)) {
            String secret = appSecrets.get(appkey);
            String userId = query.get("userId");
            if (secret == null || !secret.equals(query.get("appSecret"))) return envelope(40001, "unknown app key or secret", null);
            if (userId == null || userId.isEmpty()) return envelope(40002, "no user id", null);
            User user = users.get(appkey + "/" + userId);
            if (user == null) {
                user = new User(appkey, userId);
                users.put(appkey + "/" + userId, user);
                byToken.put(user.token, user);
                byMqttUser.put(user.mqttUser, user);
            }
            JsonObject data = mqttInfo(user);
            String key = user.token.substring(0, 16);
            data.addProperty("token", user.token);
            data.addProperty("userName", encrypt(user.mqttUser, key));
            data.addProperty("password", encrypt(user.mqttPassword, key));
            return envelope(0, "", data);
        }
        User user = byToken.get(token);
        if (user == null || appkey != null && !user.appkey.equals(appkey)) return envelope(40003, "invalid token", null);
        appkey = user.appkey;
        switch (request) {
            case "mqttConfig":
                JsonObject info = mqttInfo(user);
                info.addProperty("userName", user.mqttUser);
                info.addProperty("password", user.mqttPassword);
                return envelope(0, "", info);
            case "getSystemCurrentTime":
                JsonObject time = new JsonObject();
                time.addProperty("systemCurrentTime", System.currentTimeMillis());
                return envelope(0, "", time);
            case "changeAppRunStatus":
                user.isBackground = body.has("isBackground") ? body.get("isBackground").getAsInt() : 0;
                return envelope(0, "", null);
            case "addSession": {
                Set<String> sessions = sessionsOf(appkey + "/" + user.userId);
                sessions.add(string(body, "sessionId"));
                return envelope(0, "", new ArrayList<>(sessions));
            }
            case "getSessionList": {
                List<JsonObject> list = new ArrayList<>();
                for (String sessionId : sessionsOf(appkey + "/" + user.userId)) {
                    List<JsonArray> messages = sessionMessages.get(sessionId);
                    if (messages != null && !messages.isEmpty()) list.add(stored(messages.get(messages.size() - 1)));
                }
                return envelope(0, "", list);
            }
            case "historyMessage": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonArray message : page(string(body, "sessionId"), body.get("chatIndex").getAsLong(), body.get("count").getAsInt())) {
                    list.add(stored(message));
                }
                return envelope(0, "", list);
            }
            case "synchronusMessage": {
                // the roaming page goes to the user's own topic the way offline messages do
                long before = body.get("isFirst").getAsBoolean() ? Long.MAX_VALUE : body.get("chatIndex").getAsLong();
                JsonArray batch = new JsonArray();
                for (JsonArray message : page(string(body, "sessionId"), before, body.get("count").getAsInt())) {
                    batch.add(message.toString());
                }
                if (batch.size() > 0) publish(appkey + "/" + user.userId, batch.toString());
                return envelope(0, "", null);
            }
            case "addUserInfo":
                profiles.put(appkey + "/" + string(body, "userId"), body);
                return envelope(0, "", List.of(string(body, "userId"), string(body, "userName"), string(body, "picture")));
            case "updatePush":
            case "updatePushDeviceToken":
                user.deviceToken = string(body, "deviceToken");
                user.manufacture = string(body, "manufacture");
                return envelope(0, "", null);
            default:
                for (Area area : areas) {
                    Object answer = area.answer(request, user, query, body);
                    if (answer != null) return answer;
                }
                return null;
        }
    }

    private JsonObject mqttInfo(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("host", "127.0.0.1");
        data.addProperty("port", String.valueOf(mqttPort));
        data.addProperty("clientId", "3" + user.appkey + user.userId);
        return data;
    }

    /** the last count messages of a session whose chat index is below before, oldest first */
    private List<JsonArray> page(String sessionId, long before, int count) {
        List<JsonArray> below = new ArrayList<>();
        for (JsonArray message : sessionMessages.getOrDefault(sessionId, Collections.emptyList())) {
            if (fields(message).get(9).getAsLong() < (before <= 0 ? Long.MAX_VALUE : before)) below.add(message);
        }
        return below.subList(Math.max(0, below.size() - count), below.size());
    }

    /** a wire message in the server's stored form (the SDK's LYTMMessage) */
    private static JsonObject stored(JsonArray message) {
        JsonArray f = fields(message);
        JsonObject m = new JsonObject();
        m.addProperty("messageType", message.get(0).getAsJsonArray().get(0).getAsString());
        m.add("chatType", f.get(0));
        m.add("os", f.get(1));
        m.add("flag", f.get(2));
        m.add("status", f.get(3));
        m.add("messageId", f.get(4));
        m.add("appKey", f.get(5));
        m.add("sendUserId", f.get(6));
        m.add("targetId", f.get(7));
        m.add("sessionId", f.get(8));
        m.add("chatIndex", f.get(9));
        m.add("sendTime", f.get(10));
        m.add("content", f.get(11));
        m.add("attr", f.get(12));
        return m;
    }

    // ---- MQTT routing ----

    private class Routing extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "imserver";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
            try {
                route(msg.getTopicName(), payload);
            } catch (RuntimeException e) {
                // a payload that is not the SDK's wire array is dropped, as a server drops junk
                e.printStackTrace();
            }
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            synchronized (ImServer.this) {
                subscribers.computeIfAbsent(msg.getTopicFilter(), t -> new HashSet<>()).add(msg.getClientID());
                clientUsers.put(msg.getClientID(), msg.getUsername());
            }
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            synchronized (ImServer.this) {
                subscribers.getOrDefault(msg.getTopicFilter(), new HashSet<>()).remove(msg.getClientID());
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            gone(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            gone(msg.getClientID());
        }
    }

    private synchronized void gone(String clientId) {
        for (Set<String> clients : subscribers.values()) clients.remove(clientId);
    }

    private synchronized void route(String topic, String payload) {
        switch (topic) {
            case "sdk_send":
            case "sdk_resend":
            case "robot_send":
            case "robot_resend":
                onChatMessage(JsonParser.parseString(payload).getAsJsonArray());
                break;
            case "sdk_user":
                JsonArray request = JsonParser.parseString(payload).getAsJsonArray();
                if ("0002".equals(request.get(0).getAsJsonArray().get(0).getAsString())) {
                    JsonArray f = fields(request);
                    onOfflineRequest(f.get(0).getAsString(), f.get(1).getAsString(), JsonParser.parseString(f.get(3).getAsString()).getAsJsonArray());
                }
                break;
            default:
                break;
        }
    }

    /** [[type],[chatType, os, isDestroy, isRead, msgId, appkey, fromId, to, sessionId, chatIndex, msgTime, body, attr]] */
    private void onChatMessage(JsonArray message) {
        JsonArray f = fields(message);
        String msgId = f.get(4).getAsString(), appkey = f.get(5).getAsString();
        String from = f.get(6).getAsString(), to = f.get(7).getAsString(), sessionId = f.get(8).getAsString();
        JsonArray known = byMessageId.get(msgId);
        if (known == null) {
            List<JsonArray> messages = sessionMessages.computeIfAbsent(sessionId, s -> new ArrayList<>());
            // the sender's copy is read; the one the server keeps and delivers is unread by its recipient
            f.set(3, new JsonPrimitive(0));
            f.set(9, new JsonPrimitive(messages.size() + 1L));
            f.set(10, new JsonPrimitive(System.currentTimeMillis()));
            // a read receipt (1011) reaches its recipient but is no message of the session: the
            // messages its sender was sent, up to its readIndex, are read
            if ("1011".equals(message.get(0).getAsJsonArray().get(0).getAsString())) {
                long readIndex = JsonParser.parseString(f.get(11).getAsString()).getAsJsonObject().get("readIndex").getAsLong();
                for (JsonArray sent : messages) {
                    JsonArray g = fields(sent);
                    if (g.get(7).getAsString().equals(from) && g.get(9).getAsLong() <= readIndex) g.set(3, new JsonPrimitive(1));
                }
            } else {
                messages.add(message);
                byMessageId.put(msgId, message);
            }
            sessionsOf(appkey + "/" + from).add(sessionId);
            if (f.get(0).getAsInt() == CHAT) sessionsOf(appkey + "/" + to).add(sessionId);
            deliver(appkey + "/" + to, f.get(0).getAsInt(), sessionId, message);
            for (Listener listener : listeners) listener.onMessage(appkey, sessionId, from, f.get(11).getAsString());
        }
        JsonArray stored = fields(known == null ? message : known);
        JsonArray receipt = new JsonArray();
        JsonArray type = new JsonArray();
        type.add(1000);
        JsonArray values = new JsonArray();
        values.add(msgId);
        values.add(sessionId);
        values.add(stored.get(9));
        values.add(stored.get(10));
        receipt.add(type);
        receipt.add(values);
        publish(appkey + "/" + from, receipt.toString());
    }

    private void deliver(String topic, int chatType, String sessionId, JsonArray message) {
        Set<String> clients = subscribers.getOrDefault(topic, Collections.emptySet());
        if (chatType == CHAT && clients.isEmpty()) {
            pending.computeIfAbsent(topic, t -> new ArrayList<>()).add(message.toString());
            return;
        }
        if (chatType != CHAT) {
            for (String client : clients) {
                User user = byMqttUser.get(clientUsers.get(client));
                if (user != null) roomSeen.put(user.userId + "|" + sessionId, fields(message).get(9).getAsLong());
            }
        }
        publish(topic, message.toString());
    }

    /** ids: "-1" for the user's one-to-one messages, else the rooms and groups to catch up on */
    private void onOfflineRequest(String appkey, String userId, JsonArray ids) {
        JsonArray batch = new JsonArray();
        for (JsonElement id : ids) {
            if ("-1".equals(id.getAsString())) {
                List<String> waiting = pending.remove(appkey + "/" + userId);
                if (waiting != null) waiting.forEach(batch::add);
                continue;
            }
            String key = userId + "|" + id.getAsString();
            for (JsonArray message : sessionMessages.getOrDefault(id.getAsString(), Collections.emptyList())) {
                long index = fields(message).get(9).getAsLong();
                if (index > roomSeen.getOrDefault(key, 0L)) {
                    batch.add(message.toString());
                    roomSeen.put(key, index);
                }
            }
        }
        if (batch.size() > 0) publish(appkey + "/" + userId, batch.toString());
    }

    /** the name a user is shown by: the one addUserInfo gave, else the user id */
    String nameOf(String appkey, String userId) {
        JsonObject profile = profiles.get(appkey + "/" + userId);
        return profile == null || string(profile, "userName").isEmpty() ? userId : string(profile, "userName");
    }

    /**
     * a server notice ([[type],[sessionId, chatIndex, content JSON]]) on the user's own topic; each
     * notice has an index of its own, by which the SDK tells a notice it has handled
     */
    void notice(String appkey, String userId, String type, String sessionId, Object content) {
        JsonArray notice = new JsonArray();
        JsonArray head = new JsonArray();
        head.add(type);
        JsonArray fields = new JsonArray();
        fields.add(sessionId);
        fields.add(String.valueOf(++noticeIndex));
        fields.add(GSON.toJson(content));
        notice.add(head);
        notice.add(fields);
        publish(appkey + "/" + userId, notice.toString());
    }

    private void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "imserver");
    }

    // ---- helpers ----

    private Set<String> sessionsOf(String user) {
        return userSessions.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    private static JsonArray fields(JsonArray message) {
        return message.get(1).getAsJsonArray();
    }

    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    static JsonObject envelope(int errorCode, String errorMsg, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", errorCode);
        result.addProperty("errorMsg", errorMsg);
        result.add("data", GSON.toJsonTree(data));
        return result;
    }

    /** the MQTT credentials as AesUtil decrypts them: AES/ECB/PKCS5Padding, Base64 text */
    private static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
