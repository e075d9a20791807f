/*
 * Part of the IM server stand-in (ImServer): groups and their notices. A group keeps its name,
 * picture, owner, managers and members (with their receive setting); a member is shown by the name
 * addUserInfo gave, else the one the adding request gave, else the user id. Roles as the SDK's
 * requests give them: 1 the owner, 2 a manager, 0 a member. Only the owner dissolves the group,
 * hands it on and names managers; the owner and managers remove members; any member adds members,
 * renames the group and writes notices. Each change is told to the group's members on their own
 * topics as the notices the SDK's group processors read ([[type],[groupId, index, LYTMGroup
 * JSON]]): 2501 the group (to its members when it is made, to new members when they are added),
 * 2502 dissolved, 2503 members added, 2504 members removed, 2505 a member left (to the others, with
 * the new owner when it was the owner), 2507 renamed, 2508 a new owner, 2509 a manager named or dropped. A group
 * message (GroupChat to the group id) is routed by ImServer to the group's topic.
 */
package com.brirador.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Groups implements ImServer.Area {

    static final int OWNER = 1, MANAGER = 2, MEMBER = 0;

    static class Group {
        final String appkey, groupId;
        String name, picture, ownerId;
        /** user id -> role; names shown for members the adding request named */
        final Map<String, Integer> members = new LinkedHashMap<>();
        final Map<String, String> names = new HashMap<>();
        final Map<String, String> receiveTypes = new HashMap<>();
        final Map<String, Notice> notices = new LinkedHashMap<>();

        Group(String appkey, String groupId) {
            this.appkey = appkey;
            this.groupId = groupId;
        }
    }

    static class Notice {
        final JsonObject fields;
        final Set<String> readers = new HashSet<>();

        Notice(JsonObject fields) {
            this.fields = fields;
        }
    }

    private final ImServer server;
    /** appkey/groupId -> group */
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Group> byNotice = new HashMap<>();

    Groups(ImServer server) {
        this.server = server;
    }

    /** the group of the app the user is a member of, or null */
    Group of(ImServer.User user, String groupId) {
        Group group = groups.get(user.appkey + "/" + groupId);
        return group != null && group.members.containsKey(user.userId) ? group : null;
    }

    String nameOf(Group group, String userId) {
        String name = server.nameOf(group.appkey, userId);
        return name.equals(userId) ? group.names.getOrDefault(userId, userId) : name;
    }

    JsonObject member(Group group, String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("userName", nameOf(group, userId));
        member.addProperty("roleLevel", group.members.getOrDefault(userId, MEMBER));
        return member;
    }

    @Override
    public Object answer(String request, ImServer.User user, Map<String, String> query, JsonObject body) {
        switch (request) {
            case "createGroup":
                return create(user, body);
            case "groupList": {
                List<JsonObject> list = new ArrayList<>();
                for (Group group : groups.values()) {
                    if (group.appkey.equals(user.appkey) && group.members.containsKey(user.userId)) list.add(info(group));
                }
                return ImServer.envelope(0, "", list);
            }
            case "getNotificationFromNotificationId":
            case "deleteNotification": {
                Group group = byNotice.get(query.get("notificationId"));
                return inGroup(request, user, group == null ? null : group.groupId, query, body);
            }
            case "addnotifications":
            case "modifyNotificationState":
                return inGroup(request, user, ImServer.string(body, "targetId"), query, body);
            case "getGroupNotifications":
            case "groupMembers":
            case "dissolveDiscussionGroup":
                return inGroup(request, user, query.get("groupId"), query, body);
            case "groupManager":
            case "groupOwner":
            case "groupExit":
            case "updateGroup":
            case "modifyGroupSet":
                return inGroup(request, user, ImServer.string(body, "groupId"), query, body);
            default:
                return null;
        }
    }

    /** a request about a group the user is a member of */
    private Object inGroup(String request, ImServer.User user, String groupId, Map<String, String> query, JsonObject body) {
        Group group = of(user, groupId);
        if (group == null) return notMember();
        int role = group.members.get(user.userId);
        switch (request) {
            case "getGroupNotifications": {
                List<JsonObject> list = new ArrayList<>();
                for (Notice notice : group.notices.values()) list.add(view(notice, user));
                return ImServer.envelope(0, "", list);
            }
            case "getNotificationFromNotificationId":
                return ImServer.envelope(0, "", view(group.notices.get(query.get("notificationId")), user));
            case "groupMembers": {
                List<JsonObject> list = new ArrayList<>();
                for (String member : group.members.keySet()) list.add(member(group, member));
                return ImServer.envelope(0, "", list);
            }
            case "groupManager": {
                if (role != OWNER) return notAllowed();
                String target = ImServer.string(body, "newOwnerId");
                int level = body.get("roleLevel").getAsInt();
                if (!group.members.containsKey(target) || target.equals(user.userId)) return notMember();
                if (level == OWNER) return handOn(group, user.userId, target);
                group.members.put(target, level == MANAGER ? MANAGER : MEMBER);
                JsonObject grant = new JsonObject();
                grant.addProperty("manageId", target);
                grant.addProperty("roleLevel", level);
                tell(group, "2509", grant);
                return done();
            }
            case "groupOwner": {
                String target = ImServer.string(body, "newOwnerId");
                if (role != OWNER) return notAllowed();
                if (!group.members.containsKey(target) || target.equals(user.userId)) return notMember();
                return handOn(group, user.userId, target);
            }
            case "groupExit": {
                JsonObject left = new JsonObject();
                left.addProperty("userId", user.userId);
                group.members.remove(user.userId);
                if (group.members.isEmpty()) {
                    groups.remove(group.appkey + "/" + group.groupId);
                } else if (role == OWNER) {
                    group.ownerId = group.members.keySet().iterator().next();
                    group.members.put(group.ownerId, OWNER);
                    left.addProperty("groupOwnerId", group.ownerId);
                }
                tell(group, "2505", left);
                return done();
            }
            case "updateGroup":
                return update(group, user, role, body);
            case "modifyGroupSet":
                group.receiveTypes.put(user.userId, ImServer.string(body, "state"));
                return done();
            case "dissolveDiscussionGroup": {
                if (role != OWNER) return notAllowed();
                JsonObject dissolved = new JsonObject();
                dissolved.addProperty("groupId", group.groupId);
                tell(group, "2502", dissolved);
                groups.remove(group.appkey + "/" + group.groupId);
                for (String id : group.notices.keySet()) byNotice.remove(id);
                return done();
            }
            case "addnotifications": {
                long now = System.currentTimeMillis();
                String id = UUID.randomUUID().toString().replace("-", "");
                JsonObject notice = new JsonObject();
                notice.addProperty("notificationId", id);
                notice.addProperty("targetId", group.groupId);
                notice.addProperty("title", ImServer.string(body, "title"));
                notice.addProperty("content", ImServer.string(body, "content"));
                notice.addProperty("attach", ImServer.string(body, "attach"));
                notice.addProperty("hasAttach", ImServer.string(body, "attach").isEmpty() ? "0" : "1");
                notice.addProperty("createBy", nameOf(group, user.userId));
                notice.addProperty("createId", user.userId);
                notice.addProperty("updateBy", nameOf(group, user.userId));
                notice.addProperty("createTime", now);
                notice.addProperty("updateTime", now);
                Notice kept = new Notice(notice);
                kept.readers.add(user.userId);
                group.notices.put(id, kept);
                byNotice.put(id, group);
                return ImServer.envelope(0, "", view(kept, user));
            }
            case "modifyNotificationState": {
                Notice notice = group.notices.get(ImServer.string(body, "notificationId"));
                if (notice == null) return ImServer.envelope(40402, "no such notice", null);
                notice.readers.add(user.userId);
                return done();
            }
            default: { // deleteNotification: its writer, the owner or a manager
                Notice notice = group.notices.get(query.get("notificationId"));
                if (role == MEMBER && !user.userId.equals(notice.fields.get("createId").getAsString())) return notAllowed();
                group.notices.remove(query.get("notificationId"));
                byNotice.remove(query.get("notificationId"));
                return done();
            }
        }
    }

    /** userId, groupName, userIds (the creator among them), groupPicture */
    private Object create(ImServer.User user, JsonObject body) {
        Group group = new Group(user.appkey, UUID.randomUUID().toString().replace("-", ""));
        group.name = ImServer.string(body, "groupName");
        group.picture = ImServer.string(body, "groupPicture");
        group.ownerId = user.userId;
        for (JsonElement id : body.getAsJsonArray("userIds")) group.members.put(id.getAsString(), MEMBER);
        group.members.put(user.userId, OWNER);
        groups.put(user.appkey + "/" + group.groupId, group);
        tell(group, "2501", info(group));
        return ImServer.envelope(0, "", info(group));
    }

    /** adds (userIds, userNames), removes (deleteUserIds) members or renames (groupName, groupPicture) */
    private Object update(Group group, ImServer.User user, int role, JsonObject body) {
        if (body.has("userIds")) {
            JsonArray ids = body.getAsJsonArray("userIds");
            JsonArray names = body.has("userNames") ? body.getAsJsonArray("userNames") : new JsonArray();
            List<JsonObject> added = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i).getAsString();
                if (group.members.containsKey(id)) continue;
                group.members.put(id, MEMBER);
                if (i < names.size() && !names.get(i).isJsonNull()) group.names.put(id, names.get(i).getAsString());
                added.add(member(group, id));
                server.notice(group.appkey, id, "2501", group.groupId, info(group));
            }
            tell(group, "2503", members(added));
        } else if (body.has("deleteUserIds")) {
            if (role == MEMBER) return notAllowed();
            List<JsonObject> removed = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("deleteUserIds")) {
                if (group.members.containsKey(id.getAsString()) && !id.getAsString().equals(group.ownerId)) {
                    removed.add(member(group, id.getAsString()));
                }
            }
            tell(group, "2504", members(removed));
            for (JsonObject member : removed) group.members.remove(member.get("userId").getAsString());
        } else {
            if (body.has("groupName")) group.name = ImServer.string(body, "groupName");
            if (body.has("groupPicture")) group.picture = ImServer.string(body, "groupPicture");
            JsonObject renamed = new JsonObject();
            renamed.addProperty("groupName", group.name);
            renamed.addProperty("groupPicture", group.picture);
            tell(group, "2507", renamed);
        }
        return done();
    }

    private Object handOn(Group group, String from, String to) {
        group.members.put(from, MEMBER);
        group.members.put(to, OWNER);
        group.ownerId = to;
        JsonObject owner = new JsonObject();
        owner.addProperty("newOwnerId", to);
        tell(group, "2508", owner);
        return done();
    }

    /** a notice to every member of the group */
    private void tell(Group group, String type, JsonObject content) {
        for (String member : group.members.keySet()) server.notice(group.appkey, member, type, group.groupId, content);
    }

    private static JsonObject members(List<JsonObject> list) {
        JsonObject content = new JsonObject();
        content.add("members", ImServer.GSON.toJsonTree(list));
        return content;
    }

    private static JsonObject info(Group group) {
        JsonObject info = new JsonObject();
        info.addProperty("groupId", group.groupId);
        info.addProperty("groupName", group.name);
        info.addProperty("groupPicture", group.picture);
        info.addProperty("groupOwnerId", group.ownerId);
        info.addProperty("memberCount", group.members.size());
        return info;
    }

    /** a notice with whether the asking user has read it */
    private static JsonObject view(Notice notice, ImServer.User user) {
        JsonObject view = notice.fields.deepCopy();
        view.addProperty("readState", notice.readers.contains(user.userId) ? 1 : 0);
        return view;
    }

    static Object done() {
        return ImServer.envelope(0, "", null);
    }

    static Object notMember() {
        return ImServer.envelope(40403, "no such group or member", null);
    }

    static Object notAllowed() {
        return ImServer.envelope(40301, "not allowed for this member", null);
    }
}
