/*
 * Part of the driver backend stand-in (DriverServer): attendance (Urls.LEASE_URL). The office's
 * shifts (classes) and weekly templates are the server's settings; each driver's schedule, one
 * arrangement a day, and the change requests (a work day swapped with a rest day, leave) are kept
 * per driver. The month rules are the driver's (Driver.restDays, leaves, swaps): how many rest days
 * a month may hold and how many swaps and leaves may be asked a month. Requests within the rules
 * are granted at once.
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

class AttendanceDesk implements DriverServer.Desk {
    private static final String WORK = "工作", REST = "休息", LEAVE = "请假", SWAP = "调休";

    private static final java.util.Set<String> CALLS = java.util.Set.of("getArrangeRoles", "getArrange", "changeArrange",
            "getTplList", "getTplData", "getClassesList", "setArrange", "getChangeList");

    private final DriverServer server;
    /** shifts by id: {id, name, time [[start, end], ...]} */
    private final Map<String, JSONObject> classes = new LinkedHashMap<>();
    /** templates by id: the name, and each weekday's shift id from Monday on (null: rest) */
    private final Map<String, String> templateNames = new LinkedHashMap<>();
    private final Map<String, String[]> templateWeeks = new LinkedHashMap<>();
    /** each driver's schedule by date (yyyy-MM-dd): {date, status, classes_id, type, time, order} */
    private final Map<String, TreeMap<String, JSONObject>> schedules = new ConcurrentHashMap<>();
    /** each driver's granted change requests, newest last */
    private final Map<String, List<JSONObject>> changes = new ConcurrentHashMap<>();

    AttendanceDesk(DriverServer server) {
        this.server = server;
        shift("1", "早班", "07:00", "11:00", "13:00", "17:00");
        shift("2", "晚班", "15:00", "19:00", "20:00", "23:30");
        templateNames.put("1", "做五休二（早班）");
        templateWeeks.put("1", new String[]{"1", "1", "1", "1", "1", null, null});
        templateNames.put("2", "做六休一（晚班）");
        templateWeeks.put("2", new String[]{"2", "2", "2", "2", "2", "2", null});
    }

    private void shift(String id, String name, String... times) {
        JSONArray time = new JSONArray();
        for (int i = 0; i < times.length; i += 2) {
            time.put(new JSONArray().put(times[i]).put(times[i + 1]));
        }
        try {
            classes.put(id, new JSONObject().put("id", id).put("name", name).put("time", time));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** sets the driver's days from tomorrow to the end of next month by the template */
    synchronized boolean arrange(String username, String tplId) throws JSONException {
        if (!templateNames.containsKey(tplId)) {
            return false;
        }
        for (JSONObject day : templateDays(tplId)) {
            schedule(username).put(day.getString("date"), day);
        }
        return true;
    }

    @Override
    public synchronized JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (!CALLS.contains(action)) {
            return null;
        }
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        switch (action) {
            case "getArrangeRoles":
                JSONArray rules = new JSONArray();
                for (LocalDate month = LocalDate.now().withDayOfMonth(1); rules.length() < 2; month = month.plusMonths(1)) {
                    rules.put(new JSONObject().put("month", month.getMonthValue()).put("rest", d.restDays)
                            .put("vacate", d.leaves).put("change", d.swaps));
                }
                return DriverServer.envelope("200", "获取成功", rules);
            case "getArrange":
                JSONArray days = new JSONArray();
                String from = LocalDate.now().withDayOfMonth(1).toString(), to = lastDay().toString();
                schedule(d.username).subMap(from, true, to, true).values().forEach(days::put);
                return days.length() == 0 ? DriverServer.envelope("108", "暂无出勤数据，请先设置出勤", null)
                        : DriverServer.envelope("200", "获取成功", days);
            case "getTplList":
                JSONArray templates = new JSONArray();
                for (Map.Entry<String, String> t : templateNames.entrySet()) {
                    templates.put(new JSONObject().put("id", t.getKey()).put("name", t.getValue()));
                }
                return DriverServer.envelope("200", "获取成功", templates);
            case "getTplData":
                return templateNames.containsKey(p.get("tpl_id"))
                        ? DriverServer.envelope("200", "获取成功", new JSONArray(templateDays(p.get("tpl_id"))))
                        : DriverServer.envelope("400", "没有这个模板", null);
            case "getClassesList":
                return DriverServer.envelope("200", "获取成功", new JSONArray(classes.values()));
            case "setArrange":
                String tplId = p.get("tpl_id");
                if (tplId != null && !tplId.isEmpty()) {
                    return arrange(d.username, tplId) ? DriverServer.envelope("200", "出勤设置成功", null)
                            : DriverServer.envelope("400", "没有这个模板", null);
                }
                return setDays(d, new JSONArray(String.valueOf(p.get("data"))));
            case "changeArrange":
                return change(d, new JSONArray(String.valueOf(p.get("data"))));
            default: // getChangeList: the granted requests, newest first, 10 a page
                List<JSONObject> all = changes.getOrDefault(d.username, List.of());
                int page = p.getOrDefault("page", "").matches("\\d{1,6}") ? Integer.parseInt(p.get("page")) : 0;
                JSONArray rows = new JSONArray();
                for (int i = all.size() - 1 - page * 10; i >= 0 && rows.length() < 10; i--) {
                    rows.put(all.get(i));
                }
                return DriverServer.envelope("200", "获取成功", rows);
        }
    }

    private TreeMap<String, JSONObject> schedule(String username) {
        return schedules.computeIfAbsent(username, u -> new TreeMap<>());
    }

    /** the last day of next month, the last one the screens show */
    private static LocalDate lastDay() {
        return LocalDate.now().plusMonths(2).withDayOfMonth(1).minusDays(1);
    }

    private List<JSONObject> templateDays(String tplId) throws JSONException {
        List<JSONObject> days = new ArrayList<>();
        for (LocalDate date = LocalDate.now().plusDays(1); !date.isAfter(lastDay()); date = date.plusDays(1)) {
            String classId = templateWeeks.get(tplId)[date.getDayOfWeek().getValue() - 1];
            days.add(classId == null ? day(date.toString(), REST, "", new JSONArray(), null)
                    : day(date.toString(), WORK, classId, classes.get(classId).getJSONArray("time"), null));
        }
        return days;
    }

    /** a day's arrangement; a work day's order (the first and last time point) comes from its periods unless given */
    private static JSONObject day(String date, String status, String classId, JSONArray time, JSONObject order) throws JSONException {
        if (order == null && time.length() > 0) {
            order = new JSONObject().put("first", time.getJSONArray(0).getString(0))
                    .put("last", time.getJSONArray(time.length() - 1).getString(1));
        }
        return new JSONObject().put("date", date).put("status", status).put("classes_id", classId).put("type", "")
                .put("time", time).put("order", order == null ? new JSONObject() : order);
    }

    /** the date of a sent day if it is after today, else null */
    private static LocalDate coming(JSONObject sent) {
        try {
            LocalDate date = LocalDate.parse(sent.optString("date"));
            return date.isAfter(LocalDate.now()) ? date : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** data: the days of both months; the ones not yet arranged are set (work by a shift or by own periods, or rest) */
    private JSONObject setDays(DriverServer.Driver d, JSONArray data) throws JSONException {
        TreeMap<String, JSONObject> schedule = schedule(d.username), added = new TreeMap<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject sent = data.getJSONObject(i);
            String date = sent.optString("date"), status = sent.optString("status");
            if (schedule.containsKey(date)) {
                continue;
            }
            if (coming(sent) == null) {
                return DriverServer.envelope("400", "当日和过去的出勤不能设置：" + date, null);
            }
            JSONObject shift = classes.get(sent.optString("classes_id"));
            JSONArray time = sent.optJSONArray("time");
            if (status.equals(REST)) {
                added.put(date, day(date, REST, "", new JSONArray(), null));
            } else if (status.equals(WORK) && shift != null) {
                added.put(date, day(date, WORK, shift.getString("id"), shift.getJSONArray("time"), null));
            } else if (status.equals(WORK) && time != null && time.length() > 0) {
                JSONObject order = sent.optJSONObject("order");
                added.put(date, day(date, WORK, "", time, order != null && order.has("first") ? order : null));
            } else {
                return DriverServer.envelope("400", date + "的出勤需要班次", null);
            }
        }
        if (added.isEmpty()) {
            return DriverServer.envelope("400", "没有新设置的出勤", null);
        }
        TreeMap<String, JSONObject> after = new TreeMap<>(schedule);
        after.putAll(added);
        for (Map.Entry<String, JSONObject> e : added.entrySet()) {
            String month = e.getKey().substring(0, 7);
            long rests = after.subMap(month + "-01", true, month + "-31", true).values().stream()
                    .filter(v -> v.optString("status").equals(REST)).count();
            if (rests > d.restDays) {
                return DriverServer.envelope("400", monthName(month) + "只能设置" + d.restDays + "天休息", null);
            }
        }
        schedule.putAll(added);
        return DriverServer.envelope("200", "出勤设置成功", null);
    }

    /**
     * data: the changed days. A swap (type 调休) sends a work day as 休息 and a rest day of the same
     * month as 工作, and the two trade their arrangements; a leave (type 请假) names the periods
     * taken off a work day, the whole day when it names them all.
     */
    private JSONObject change(DriverServer.Driver d, JSONArray data) throws JSONException {
        TreeMap<String, JSONObject> schedule = schedule(d.username);
        Map<String, List<String>> toRest = new TreeMap<>(), toWork = new TreeMap<>();
        Map<String, JSONObject> leaves = new LinkedHashMap<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject sent = data.getJSONObject(i);
            String date = sent.optString("date"), status = sent.optString("status"), type = sent.optString("type");
            JSONObject now = schedule.get(date);
            if (coming(sent) == null || now == null) {
                return DriverServer.envelope("400", "只能调整今后已排好的出勤：" + date, null);
            }
            if (toRest.values().stream().anyMatch(l -> l.contains(date)) || toWork.values().stream().anyMatch(l -> l.contains(date))
                    || leaves.containsKey(date)) {
                return DriverServer.envelope("400", "该日期不能再次调整：" + date, null);
            }
            String current = now.getString("status"), month = date.substring(0, 7);
            if (type.equals(SWAP) && status.equals(REST) && current.equals(WORK)) {
                toRest.computeIfAbsent(month, m -> new ArrayList<>()).add(date);
            } else if (type.equals(SWAP) && status.equals(WORK) && current.equals(REST)) {
                toWork.computeIfAbsent(month, m -> new ArrayList<>()).add(date);
            } else if (type.equals(LEAVE) && current.equals(WORK) && taken(now, sent.optJSONArray("time")) != null) {
                leaves.put(date, sent);
            } else {
                return DriverServer.envelope("400", date + "不能" + (type.equals(LEAVE) ? "请假" : "这样调休"), null);
            }
        }
        if (toRest.isEmpty() && leaves.isEmpty()) {
            return DriverServer.envelope("400", "请先设置日期再申请", null);
        }
        for (String month : toRest.keySet()) {
            if (toRest.get(month).size() != toWork.getOrDefault(month, List.of()).size()) {
                return DriverServer.envelope("400", "调休需将同月的一个工作日与一个休息日对调", null);
            }
            if (granted(d, SWAP, month) + toRest.get(month).size() > d.swaps) {
                return DriverServer.envelope("400", monthName(month) + "只能申请" + d.swaps + "次调休", null);
            }
        }
        for (String date : leaves.keySet()) {
            String month = date.substring(0, 7);
            long asked = leaves.keySet().stream().filter(l -> l.startsWith(month)).count();
            if (granted(d, LEAVE, month) + asked > d.leaves) {
                return DriverServer.envelope("400", monthName(month) + "只能申请" + d.leaves + "次请假", null);
            }
        }
        List<JSONObject> records = changes.computeIfAbsent(d.username, u -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (Map.Entry<String, List<String>> month : toRest.entrySet()) {
            for (int i = 0; i < month.getValue().size(); i++) {
                JSONObject work = schedule.get(month.getValue().get(i)), rest = schedule.get(toWork.get(month.getKey()).get(i));
                String workDate = work.getString("date"), restDate = rest.getString("date");
                schedule.put(workDate, new JSONObject(rest.toString()).put("date", workDate).put("type", SWAP));
                schedule.put(restDate, new JSONObject(work.toString()).put("date", restDate).put("type", SWAP));
                records.add(record(SWAP, workDate, "与" + restDate + "的休息对调", work.getJSONArray("time")));
            }
        }
        for (Map.Entry<String, JSONObject> leave : leaves.entrySet()) {
            JSONObject now = schedule.get(leave.getKey());
            JSONArray taken = leave.getValue().getJSONArray("time"), left = taken(now, taken);
            boolean whole = left.length() == 0;
            now.put("type", LEAVE).put("status", whole ? LEAVE : WORK).put("time", whole ? taken : left);
            records.add(record(LEAVE, leave.getKey(), whole ? "全天请假" : "部分时段请假", taken));
        }
        return DriverServer.envelope("200", "申请成功", null);
    }

    /** the day's periods left after the taken ones, null when a taken one is not the day's or none is taken */
    private static JSONArray taken(JSONObject day, JSONArray taken) throws JSONException {
        if (taken == null || taken.length() == 0) {
            return null;
        }
        List<String> periods = new ArrayList<>();
        JSONArray time = day.getJSONArray("time");
        for (int i = 0; i < time.length(); i++) {
            periods.add(time.getJSONArray(i).toString());
        }
        for (int i = 0; i < taken.length(); i++) {
            if (!periods.remove(taken.getJSONArray(i).toString())) {
                return null;
            }
        }
        JSONArray left = new JSONArray();
        for (String period : periods) {
            left.put(new JSONArray(period));
        }
        return left;
    }

    /** the requests of a type granted for days of the month (yyyy-MM) */
    private long granted(DriverServer.Driver d, String type, String month) {
        return changes.getOrDefault(d.username, List.of()).stream()
                .filter(c -> c.optString("type").equals(type) && c.optString("date").startsWith(month)).count();
    }

    private static JSONObject record(String type, String date, String remark, JSONArray time) throws JSONException {
        return new JSONObject().put("type", type).put("date", date).put("remark", remark).put("time", time)
                .put("schedule", "已通过").put("reason", "符合本月出勤规则")
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** yyyy-MM as 6月 */
    private static String monthName(String month) {
        return Integer.parseInt(month.substring(5)) + "月";
    }
}
