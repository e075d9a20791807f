/*
 * Part of the driver backend stand-in (DriverServer): what the driver has earned by the trips.
 * The punctuality reward: a day with DriverServer.REWARD_ORDERS punctual arrivals (counted by
 * sendsms) earns REWARD_YUAN, claimed once that day; the week's days that earned it, the claims
 * and each day's count are listed. The service ratings: the passengers' ratings of the driver's
 * finished trips (Order.rating), averaged, and the share of other rated drivers scoring lower.
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

class Merits implements DriverServer.Desk {

    /** what a day's punctuality reward pays, in yuan */
    static final int REWARD_YUAN = 10;
    private static final List<String> ACTIONS = List.of("get_driver_punctual_index", "get_punctual_reward",
            "get_punctual_reward_record", "get_punctual_complete_status", "service_evaluation");
    /** the four scores a passenger gives, as the app names them */
    private static final List<String> SCORES = List.of("shipshape", "honesty", "civilized_service", "safe_driving");

    private final DriverServer server;
    /** by staff number: the days whose reward the driver claimed, and when */
    private final Map<String, NavigableMap<String, String>> claimed = new ConcurrentHashMap<>();

    Merits(DriverServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (!ACTIONS.contains(action)) {
            return null;
        }
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        NavigableMap<String, String> claims = claimed.computeIfAbsent(d.username, k -> new ConcurrentSkipListMap<>());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), today = DriverServer.day(now);
        int done = d.punctual.getOrDefault(today, 0);
        boolean claimable = done >= DriverServer.REWARD_ORDERS && !claims.containsKey(today);
        switch (action) {
            case "get_driver_punctual_index":
                return punctualIndex(d, claims, today, done, claimable);
            case "get_punctual_reward":
                if (!claimable) {
                    return DriverServer.envelope("400", claims.containsKey(today) ? "今日奖励已领取"
                            : "今日守时" + done + "单，满" + DriverServer.REWARD_ORDERS + "单可领取", null);
                }
                claims.put(today, now);
                return DriverServer.envelope("200", "领取成功，奖励" + REWARD_YUAN + "元", null);
            case "get_punctual_reward_record":
                JSONArray records = new JSONArray();
                for (String time : claims.descendingMap().values()) {
                    records.put(new JSONObject().put("create_time", time).put("reward_money", REWARD_YUAN + "元"));
                }
                return records.length() == 0 ? DriverServer.envelope("107", "暂无奖励记录", null)
                        : DriverServer.envelope("200", "获取成功", records);
            case "get_punctual_complete_status":
                JSONArray days = new JSONArray();
                for (Map.Entry<String, Integer> day : new TreeMap<>(d.punctual).descendingMap().entrySet()) {
                    int n = day.getValue();
                    String status = n < DriverServer.REWARD_ORDERS ? "守时" + n + "/" + DriverServer.REWARD_ORDERS + "单"
                            : claims.containsKey(day.getKey()) ? "守时" + n + "单，已领取"
                            : day.getKey().equals(today) ? "守时" + n + "单，可领取" : "守时" + n + "单，未领取";
                    days.put(new JSONObject().put("date", day.getKey()).put("status", status));
                }
                return days.length() == 0 ? DriverServer.envelope("107", "暂无完成记录", null)
                        : DriverServer.envelope("200", "获取成功", days);
            default:
                return serviceEvaluation(d);
        }
    }

    /**
     * The reward's progress: today's punctual orders of the target (one mark per order, the last
     * with the reward), the week from Monday with the days that earned it, and whether today's
     * reward waits to be claimed.
     */
    private JSONObject punctualIndex(DriverServer.Driver d, Map<String, String> claims, String today, int done,
                                     boolean claimable) throws JSONException {
        Calendar day = Calendar.getInstance();
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        day.add(Calendar.DATE, 1 - weekday);
        int earnedDays = 0;
        for (int i = 1; i <= weekday; i++, day.add(Calendar.DATE, 1)) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            earnedDays += d.punctual.getOrDefault(date, 0) >= DriverServer.REWARD_ORDERS ? 1 : 0;
        }
        JSONArray marks = new JSONArray(), rewards = new JSONArray();
        for (int i = 1; i <= DriverServer.REWARD_ORDERS; i++) {
            marks.put("第" + i + "单");
            rewards.put(i == DriverServer.REWARD_ORDERS ? REWARD_YUAN + "元" : "");
        }
        int left = Math.max(0, DriverServer.REWARD_ORDERS - done);
        String button = claimable ? "领取" + REWARD_YUAN + "元"
                : left == 0 ? "明日守时" + DriverServer.REWARD_ORDERS + "单可再得" + REWARD_YUAN + "元"
                : "再守时" + left + "单可得" + REWARD_YUAN + "元";
        JSONObject data = new JSONObject().put("total_num", DriverServer.REWARD_ORDERS).put("complete_num", done)
                .put("order_num_reward_msg", marks).put("order_num_list_msg", rewards)
                .put("today_msg", "今日守时" + done + "单").put("reward_money", String.valueOf(REWARD_YUAN))
                .put("reward_unit", "元").put("is_have_reward", claimable ? "1" : "0").put("tomorrow_reward_money", button)
                .put("reward_limit_time", "奖励当日领取有效").put("total_days", 7).put("complate_day", earnedDays)
                .put("today", weekday).put("msg", claimable ? "今日守时奖励可领取" : "");
        return DriverServer.envelope("200", "获取成功", data);
    }

    /**
     * The ratings of the driver's finished trips: how many trips got each number of stars, each
     * score's average, their mean (synthetic_score) and the share of the other rated drivers whose
     * mean is lower (synthetic_ranking); 701 when no trip is rated.
     */
    private JSONObject serviceEvaluation(DriverServer.Driver d) throws JSONException {
        Map<String, int[]> sums = new TreeMap<>();
        int[] stars = new int[6];
        synchronized (server.orders) {
            for (DriverServer.Order o : server.orders.values()) {
                if (o.username != null && o.status.equals("已完成") && !o.rating.isEmpty()) {
                    int[] sum = sums.computeIfAbsent(o.username, k -> new int[SCORES.size() + 1]);
                    for (int i = 0; i < SCORES.size(); i++) {
                        sum[i] += o.rating.getOrDefault(SCORES.get(i), 0);
                    }
                    sum[SCORES.size()]++;
                    if (o.username.equals(d.username)) {
                        stars[Math.max(1, Math.min(5, o.rating.getOrDefault("stars", 5)))]++;
                    }
                }
            }
        }
        int[] own = sums.remove(d.username);
        if (own == null) {
            return DriverServer.envelope("701", "暂无评价", null);
        }
        int score = synthetic(own), beaten = 0;
        for (int[] other : sums.values()) {
            beaten += synthetic(other) < score ? 1 : 0;
        }
        JSONObject data = new JSONObject().put("synthetic_score", String.valueOf(score))
                .put("synthetic_ranking", beaten * 100 / Math.max(1, sums.size()) + "%");
        for (int i = 0; i < SCORES.size(); i++) {
            data.put(SCORES.get(i), String.valueOf(own[i] / own[SCORES.size()]));
        }
        String[] grades = {"one_grades", "two_grades", "three_grades", "four_grades", "five_grades"};
        for (int i = 0; i < grades.length; i++) {
            data.put(grades[i], String.valueOf(stars[i + 1]));
        }
        return DriverServer.envelope("200", "获取成功", data);
    }

    /** the mean of a driver's four average scores */
    private static int synthetic(int[] sum) {
        int total = 0;
        for (int i = 0; i < SCORES.size(); i++) {
            total += sum[i] / sum[SCORES.size()];
        }
        return total / SCORES.size();
    }
}
