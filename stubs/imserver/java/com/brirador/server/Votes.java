/*
 * Part of the IM server stand-in (ImServer): the votes of a group. A member makes a vote
 * (createVotings/{groupId}: title, options, how many options a ballot may choose, whether ballots
 * are secret); each member casts one ballot (submitVotings/{votingId}); a vote tells the asking
 * member whether they voted, how many voted and each option's count (and, unless secret, who chose
 * it); getVotingAbstention names the members who have not voted; its maker deletes it. Lists are
 * pages numbered from 0 (CJVotingList).
 */
package com.brirador.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Votes implements ImServer.Area {

    private static class Voting {
        final int id;
        final Groups.Group group;
        final JsonObject fields;
        /** option id -> name, in the order given */
        final Map<Integer, String> options = new LinkedHashMap<>();
        /** voter -> the option ids of their ballot */
        final Map<String, List<Integer>> ballots = new LinkedHashMap<>();

        Voting(int id, Groups.Group group, JsonObject fields) {
            this.id = id;
            this.group = group;
            this.fields = fields;
        }
    }

    private final Groups groups;
    private final Map<String, Voting> votings = new LinkedHashMap<>();
    private int lastId, lastOptionId;

    Votes(Groups groups) {
        this.groups = groups;
    }

    @Override
    public Object answer(String request, ImServer.User user, Map<String, String> query, JsonObject body) {
        if ("createVotings".equals(request)) {
            Groups.Group group = groups.of(user, query.get("roomId"));
            if (group == null) return Groups.notMember();
            JsonObject fields = new JsonObject();
            fields.addProperty("title", ImServer.string(body, "title"));
            fields.addProperty("expiryTime", ImServer.string(body, "expiryTime"));
            fields.addProperty("maxChoiceNumber", Math.max(1, body.has("maxChoiceNumber") ? body.get("maxChoiceNumber").getAsInt() : 1));
            fields.addProperty("secret", body.has("secret") && body.get("secret").getAsBoolean());
            fields.addProperty("createdBy", user.userId);
            fields.addProperty("creator_name", groups.nameOf(group, user.userId));
            fields.addProperty("createdDate", String.valueOf(System.currentTimeMillis()));
            Voting voting = new Voting(++lastId, group, fields);
            for (JsonElement option : body.getAsJsonArray("options")) {
                voting.options.put(++lastOptionId, ImServer.string(option.getAsJsonObject(), "name"));
            }
            votings.put(String.valueOf(voting.id), voting);
            return ImServer.envelope(0, "", view(voting, user));
        }
        if ("getVotingList".equals(request)) {
            Groups.Group group = groups.of(user, query.get("roomId"));
            if (group == null) return Groups.notMember();
            List<JsonObject> all = new ArrayList<>();
            for (Voting voting : votings.values()) {
                if (voting.group == group) all.add(view(voting, user));
            }
            int page = Integer.parseInt(query.getOrDefault("pageNum", "0"));
            int size = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "10")));
            List<JsonObject> content = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
            JsonObject list = new JsonObject();
            list.addProperty("number", page);
            list.addProperty("size", size);
            list.addProperty("numberOfElements", content.size());
            list.addProperty("totalElements", all.size());
            list.addProperty("totalPages", (all.size() + size - 1) / size);
            list.addProperty("first", page == 0);
            list.addProperty("last", (page + 1) * size >= all.size());
            list.add("content", ImServer.GSON.toJsonTree(content));
            return ImServer.envelope(0, "", list);
        }
        String votingId;
        switch (request) {
            case "submitVotings":
            case "getVotingAbstention":
                votingId = query.get("roomId");
                break;
            case "getVotings":
            case "deleteVotings":
                votingId = query.get("votingId");
                break;
            default:
                return null;
        }
        Voting voting = votings.get(votingId);
        if (voting == null || groups.of(user, voting.group.groupId) == null) return ImServer.envelope(40404, "no such vote", null);
        switch (request) {
            case "submitVotings": {
                if (voting.ballots.containsKey(user.userId)) return ImServer.envelope(40901, "already voted", null);
                List<Integer> chosen = new ArrayList<>();
                for (JsonElement vote : body.getAsJsonArray("votes")) {
                    int option = vote.getAsJsonObject().get("votingOptionId").getAsInt();
                    if (!voting.options.containsKey(option) || chosen.contains(option)) return ImServer.envelope(40002, "no such option", null);
                    chosen.add(option);
                }
                if (chosen.isEmpty() || chosen.size() > voting.fields.get("maxChoiceNumber").getAsInt()) {
                    return ImServer.envelope(40003, "too many or no options chosen", null);
                }
                voting.ballots.put(user.userId, chosen);
                return Groups.done();
            }
            case "getVotingAbstention": {
                List<String> voters = new ArrayList<>();
                for (String member : voting.group.members.keySet()) {
                    if (!voting.ballots.containsKey(member)) voters.add(member);
                }
                JsonObject abstentions = new JsonObject();
                abstentions.add("voters", ImServer.GSON.toJsonTree(voters));
                return ImServer.envelope(0, "", abstentions);
            }
            case "getVotings":
                return ImServer.envelope(0, "", view(voting, user));
            default: {
                if (!user.userId.equals(voting.fields.get("createdBy").getAsString())) return Groups.notAllowed();
                votings.remove(votingId);
                return Groups.done();
            }
        }
    }

    /** the vote as the asking member sees it: whether they voted, the counts and (unless secret) the ballots */
    private static JsonObject view(Voting voting, ImServer.User user) {
        JsonObject view = voting.fields.deepCopy();
        view.addProperty("id", voting.id);
        view.addProperty("votingId", String.valueOf(voting.id));
        view.addProperty("groupId", voting.group.groupId);
        view.addProperty("voters", voting.ballots.size());
        view.addProperty("voted", voting.ballots.containsKey(user.userId));
        List<JsonObject> options = new ArrayList<>();
        for (Map.Entry<Integer, String> option : voting.options.entrySet()) {
            List<JsonObject> votes = new ArrayList<>();
            for (Map.Entry<String, List<Integer>> ballot : voting.ballots.entrySet()) {
                if (ballot.getValue().contains(option.getKey())) {
                    JsonObject vote = new JsonObject();
                    vote.addProperty("createdBy", ballot.getKey());
                    vote.addProperty("votingOptionId", option.getKey());
                    votes.add(vote);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", option.getKey());
            o.addProperty("name", option.getValue());
            o.addProperty("total", votes.size());
            o.addProperty("votingId", voting.id);
            o.addProperty("voted", voting.ballots.getOrDefault(user.userId, List.of()).contains(option.getKey()));
            if (!voting.fields.get("secret").getAsBoolean()) o.add("votes", ImServer.GSON.toJsonTree(votes));
            options.add(o);
        }
        view.add("options", ImServer.GSON.toJsonTree(options));
        return view;
    }
}
