/*
 * Part of the driver backend stand-in (DriverServer): what a driver claims on a finished trip.
 * A fee claim (tolls, parking): the receipt photo (Photo/toll_fee_upload, kept under /files/),
 * then the amounts (extra_cost), which take the waiting photo; the history's 路桥费 button asks
 * first (check_extra_cost) and is refused once the trip has a claim. An appeal: the menu of
 * exceptions and their options (order_report), then the chosen options (order_recode), once per trip.
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Claims implements DriverServer.Desk {

    /** a fee claim: the amounts in yuan and the receipt photo's address */
    record Claim(BigDecimal speedCost, BigDecimal stopCost, BigDecimal bridgeCost, String photo) {
    }

    private final DriverServer server;
    /** the appeal menu: exception type -> {info, menue [{code, info, isToll ("yes": a fee with its receipt)}]} */
    private final JSONObject menu = new JSONObject();
    /** by dispatch: the receipt photo waiting for its amounts, the fee claims, the appeal (type, options, comment) */
    private final Map<String, String> waitingPhotos = new ConcurrentHashMap<>();
    final Map<String, List<Claim>> claims = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> appeals = new ConcurrentHashMap<>();

    Claims(DriverServer server) {
        this.server = server;
        try {
            exception("fee", "费用异常", "toll", "路桥费", "yes", "parking", "停车费", "yes", "waiting", "等候费", "no");
            exception("service", "服务异常", "late", "乘客迟到", "no", "address", "上车地点有误", "no", "complaint", "投诉不实", "no");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** an exception type of the appeal menu and its options, three strings (code, info, isToll) each */
    private void exception(String type, String info, String... options) throws JSONException {
        JSONArray menue = new JSONArray();
        for (int i = 0; i < options.length; i += 3) {
            menue.put(new JSONObject().put("code", options[i]).put("info", options[i + 1]).put("isToll", options[i + 2]));
        }
        menu.put(type, new JSONObject().put("info", info).put("menue", menue));
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        if (action.equals("toll_fee_upload")) {
            return receipt(p, files);
        }
        if (!List.of("check_extra_cost", "extra_cost", "order_report", "order_recode").contains(action)) {
            return null;
        }
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        String dispatch = String.valueOf(p.get("dispatch_id"));
        if (!finished(dispatch, d.username)) {
            return DriverServer.envelope("400", "行程未完成，不能申请", null);
        }
        List<Claim> made = claims.computeIfAbsent(dispatch, k -> new CopyOnWriteArrayList<>());
        switch (action) {
            case "check_extra_cost":
                return made.isEmpty() ? DriverServer.envelope("200", "请上传路桥费票据", null)
                        : DriverServer.envelope("400", "该行程已申请过路桥费，如有异议请申诉", null);
            case "extra_cost":
                return fee(dispatch, p, made);
            case "order_report":
                return appeals.containsKey(dispatch) ? DriverServer.envelope("400", "该行程已申诉，请等待处理", null)
                        : DriverServer.envelope("200", "获取成功", menu);
            default:
                return appeal(dispatch, p);
        }
    }

    /** the tolls claimed on the dispatch, in yuan ("0.00" when none) */
    String tolls(String dispatch) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Claim claim : claims.getOrDefault(dispatch, List.of())) {
            sum = sum.add(claim.speedCost());
        }
        return sum.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** whether the dispatch is finished (by that driver, when username is not null) */
    private boolean finished(String dispatch, String username) {
        synchronized (server.orders) {
            for (DriverServer.Order o : server.orders.values()) {
                if (o.dispatchId.equals(dispatch) && o.status.equals("已完成") && (username == null || username.equals(o.username))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the receipt photo, part "uploaded" named plane_time + "_" + dispatch_id: waits for the claim's amounts */
    private JSONObject receipt(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        byte[] photo = files.get("uploaded");
        String name = String.valueOf(p.get("uploaded"));
        String dispatch = name.substring(name.lastIndexOf('_') + 1);
        if (photo == null || photo.length == 0) {
            return DriverServer.envelope("400", "没有图片", null);
        } else if (!finished(dispatch, null)) {
            return DriverServer.envelope("400", "没有这个已完成的行程", null);
        }
        String path = "toll/" + dispatch.replaceAll("[^\\w.-]", "_") + "/" + System.nanoTime() + ".jpg";
        waitingPhotos.put(dispatch, server.keep(path, photo));
        return DriverServer.envelope("200", "上传成功", null);
    }

    /** speed_cost (tolls), stop_cost (parking), bridge_cost in yuan: a claim with the photo uploaded for it */
    private JSONObject fee(String dispatch, Map<String, String> p, List<Claim> made) throws JSONException {
        BigDecimal speed, stop, bridge;
        try {
            speed = new BigDecimal(String.valueOf(p.get("speed_cost")).trim());
            stop = new BigDecimal(String.valueOf(p.get("stop_cost")).trim());
            bridge = new BigDecimal(String.valueOf(p.get("bridge_cost")).trim());
        } catch (NumberFormatException e) {
            return DriverServer.envelope("400", "金额有误", null);
        }
        if (speed.signum() < 0 || stop.signum() < 0 || bridge.signum() < 0 || speed.add(stop).add(bridge).signum() == 0) {
            return DriverServer.envelope("400", "请输入金额", null);
        }
        String photo = waitingPhotos.remove(dispatch);
        if (photo == null) {
            return DriverServer.envelope("400", "请先上传票据照片", null);
        }
        made.add(new Claim(speed, stop, bridge, photo));
        return DriverServer.envelope("200", "提交成功", null);
    }

    /** type (an exception of the menu), options (its codes joined by commas), is_finished, comment: once per trip */
    private JSONObject appeal(String dispatch, Map<String, String> p) throws JSONException {
        if (appeals.containsKey(dispatch)) {
            return DriverServer.envelope("400", "该行程已申诉，请等待处理", null);
        }
        JSONObject type = menu.optJSONObject(String.valueOf(p.get("type")));
        String options = String.valueOf(p.get("options"));
        StringBuilder chosen = new StringBuilder();
        for (String code : options.split(",")) {
            JSONArray menue = type == null ? new JSONArray() : type.getJSONArray("menue");
            String info = null;
            for (int i = 0; i < menue.length(); i++) {
                info = menue.getJSONObject(i).getString("code").equals(code) ? menue.getJSONObject(i).getString("info") : info;
            }
            if (info == null) {
                return DriverServer.envelope("400", "请选择异常问题进行报备", null);
            }
            chosen.append(chosen.length() == 0 ? "" : "、").append(info);
        }
        Map<String, String> appeal = new ConcurrentHashMap<>();
        for (String key : new String[] {"type", "options", "is_finished", "comment"}) {
            appeal.put(key, String.valueOf(p.get(key)));
        }
        appeals.put(dispatch, appeal);
        return DriverServer.envelope("200", "报备成功", null)
                .put("page1", "已提交报备：" + type.getString("info") + "（" + chosen + "）")
                .put("page2", "客服将在3个工作日内处理，结果将以消息通知您");
    }
}
