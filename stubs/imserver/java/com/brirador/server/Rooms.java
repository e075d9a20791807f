/*
 * Part of the IM server stand-in (ImServer): chat rooms. A room is made when its first member is
 * added (ImServer.addRoomMember, called by another stand-in such as the chat SDK's server) and
 * keeps its members with the names shown to the others. The SDK asks for the signed-in user's rooms
 * (findIndividRooms) and for one member of a room (getMemberInfoToRoom); each change is told to the
 * room's members on their own topics appkey/<userId> as the notices the SDK's chat-room processors
 * read: 2201 (a new room, to its first member), 2203 (members added), 2204 (members removed),
 * each [[type],[roomId, "0", LYTMChatRoom JSON {roomId, chatType, members: [{userId, userName}],
 * operateId}]].
 */
package com.brirador.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Rooms implements ImServer.Area {

    private static final int CHAT_ROOM = 2;

    private final ImServer server;
    /** appkey/roomId -> member's user id -> the name shown for them, in the order they joined */
    private final Map<String, Map<String, String>> rooms = new HashMap<>();

    Rooms(ImServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String request, ImServer.User user, Map<String, String> query, JsonObject body) {
        switch (request) {
            case "findIndividRooms": {
                List<JsonObject> list = new ArrayList<>();
                String prefix = user.appkey + "/";
                for (Map.Entry<String, Map<String, String>> room : rooms.entrySet()) {
                    if (room.getKey().startsWith(prefix) && room.getValue().containsKey(user.userId)) {
                        JsonObject info = new JsonObject();
                        info.addProperty("roomId", room.getKey().substring(prefix.length()));
                        info.addProperty("chatType", CHAT_ROOM);
                        list.add(info);
                    }
                }
                return ImServer.envelope(0, "", list);
            }
            case "getMemberInfoToRoom": {
                Map<String, String> members = rooms.getOrDefault(user.appkey + "/" + query.get("roomId"), Map.of());
                String memberId = query.get("memberId");
                if (!members.containsKey(memberId)) return ImServer.envelope(40401, "no such member in the room", null);
                return ImServer.envelope(0, "", member(memberId, members.get(memberId)));
            }
            default:
                return null;
        }
    }

    void add(String appkey, String roomId, String userId, String userName) {
        Map<String, String> members = rooms.computeIfAbsent(appkey + "/" + roomId, r -> new LinkedHashMap<>());
        boolean isNew = members.isEmpty();
        members.put(userId, userName);
        if (isNew) server.notice(appkey, userId, "2201", roomId, event(roomId, userId, null, null));
        JsonObject added = event(roomId, userId, userId, userName);
        for (String member : members.keySet()) server.notice(appkey, member, "2203", roomId, added);
    }

    void remove(String appkey, String roomId, String userId) {
        Map<String, String> members = rooms.get(appkey + "/" + roomId);
        if (members == null || !members.containsKey(userId)) return;
        JsonObject removed = event(roomId, userId, userId, members.get(userId));
        for (String member : members.keySet()) server.notice(appkey, member, "2204", roomId, removed);
        members.remove(userId);
    }

    private static JsonObject event(String roomId, String operateId, String userId, String userName) {
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        room.addProperty("chatType", CHAT_ROOM);
        room.addProperty("operateId", operateId);
        if (userId != null) {
            List<JsonObject> members = new ArrayList<>();
            members.add(member(userId, userName));
            room.add("members", ImServer.GSON.toJsonTree(members));
        }
        return room;
    }

    private static JsonObject member(String userId, String userName) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("userName", userName);
        return member;
    }
}
