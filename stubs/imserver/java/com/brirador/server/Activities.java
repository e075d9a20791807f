/*
 * Part of the IM server stand-in (ImServer): the activities of a group. A member makes one
 * (createActivity: theme, picture, address and place, times, description); members take part once
 * each (addActivity), which the activity counts (voteCount) and tells the asking member (voteFlag);
 * getActivityVoter lists who takes part; its maker or the group's owner deletes it. Lists are pages
 * numbered from 1 (CJActivityList, CJActivityCoterList); getActivityList's status is not applied
 * (no rule for it is known here).
 */
package com.brirador.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Activities implements ImServer.Area {

    private static class Activity {
        final Groups.Group group;
        final JsonObject fields;
        final Set<String> voters = new LinkedHashSet<>();

        Activity(Groups.Group group, JsonObject fields) {
            this.group = group;
            this.fields = fields;
        }
    }

    private static final String[] FIELDS = {"theme", "picture", "address", "startTime", "endTime", "remindTime", "description",
            "latitude", "longitude", "activityStatus"};

    private final Groups groups;
    private final Map<String, Activity> activities = new LinkedHashMap<>();
    private long lastId;

    Activities(Groups groups) {
        this.groups = groups;
    }

    @Override
    public Object answer(String request, ImServer.User user, Map<String, String> query, JsonObject body) {
        if ("createActivity".equals(request)) {
            Groups.Group group = groups.of(user, ImServer.string(body, "groupId"));
            if (group == null) return Groups.notMember();
            JsonObject fields = new JsonObject();
            for (String field : FIELDS) {
                if (body.has(field)) fields.add(field, body.get(field));
            }
            fields.addProperty("activityId", ++lastId);
            fields.addProperty("groupId", group.groupId);
            fields.addProperty("userId", user.userId);
            fields.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            Activity activity = new Activity(group, fields);
            activities.put(String.valueOf(lastId), activity);
            return ImServer.envelope(0, "", view(activity, user));
        }
        if ("getActivityList".equals(request)) {
            Groups.Group group = groups.of(user, query.get("roomId"));
            if (group == null) return Groups.notMember();
            List<JsonObject> all = new ArrayList<>();
            for (Activity activity : activities.values()) {
                if (activity.group == group) all.add(view(activity, user));
            }
            JsonObject list = page(all, query);
            list.addProperty("totalCount", all.size());
            return ImServer.envelope(0, "", list);
        }
        String activityId;
        switch (request) {
            case "addActivity":
                activityId = ImServer.string(body, "activityId");
                break;
            case "getActivityInfo":
            case "getActivityVoter":
            case "deleteActivity":
                activityId = query.get("activityId");
                break;
            default:
                return null;
        }
        Activity activity = activities.get(activityId);
        if (activity == null || groups.of(user, activity.group.groupId) == null) return ImServer.envelope(40405, "no such activity", null);
        switch (request) {
            case "addActivity":
                if (!activity.voters.add(user.userId)) return ImServer.envelope(40902, "already taking part", null);
                return Groups.done();
            case "getActivityInfo":
                return ImServer.envelope(0, "", view(activity, user));
            case "getActivityVoter": {
                List<JsonObject> all = new ArrayList<>();
                for (String voter : activity.voters) all.add(groups.member(activity.group, voter));
                JsonObject list = page(all, query);
                list.addProperty("total", all.size());
                return ImServer.envelope(0, "", list);
            }
            default:
                if (!user.userId.equals(activity.fields.get("userId").getAsString()) && !user.userId.equals(activity.group.ownerId)) {
                    return Groups.notAllowed();
                }
                activities.remove(activityId);
                return ImServer.envelope(0, "", view(activity, user));
        }
    }

    private static JsonObject view(Activity activity, ImServer.User user) {
        JsonObject view = activity.fields.deepCopy();
        view.addProperty("voteCount", activity.voters.size());
        view.addProperty("voteFlag", activity.voters.contains(user.userId));
        return view;
    }

    /** {pageNum, pageSize, list}: the page asked for, numbered from 1 */
    private static JsonObject page(List<JsonObject> all, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("pageNum", "1")));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "10")));
        JsonObject list = new JsonObject();
        list.addProperty("pageNum", page);
        list.addProperty("pageSize", size);
        list.add("list", ImServer.GSON.toJsonTree(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        return list;
    }
}
