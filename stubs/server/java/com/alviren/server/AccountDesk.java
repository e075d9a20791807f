/*
 * Part of the driver backend stand-in (DriverServer): the driver's own account. The withdrawal
 * (enchashment_count states the rule, enchashment_apply takes the balance out by it), the bank
 * card the money goes to (verifyBankCardsms sends a code to the card's phone, verifyBankCard binds
 * the card with it, into the driver's profile as bank_code and bankcard; no SMS gateway here,
 * the code waits in Driver.cardCode) and the head portrait the profile uploads (sendHeadPortraitUrl,
 * kept as the profile's head_portrait).
 */
package com.alviren.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class AccountDesk implements DriverServer.Desk {

    /** the withdrawal fee in percent of the amount, at least one cent */
    static final int FEE_PERCENT = 1;

    private final DriverServer server;

    AccountDesk(DriverServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "verifyBankCardsms":
                return sendCardCode(p);
            case "verifyBankCard":
                return bindCard(p);
            case "enchashment_count":
                return withdrawal(p, false);
            case "enchashment_apply":
                return withdrawal(p, true);
            case "sendHeadPortraitUrl":
                return headPortrait(p, files);
            default:
                return null;
        }
    }

    /** username, session_id, phone (isEncode=1: DES-encoded): a new 6-digit code for binding a card with that phone */
    private JSONObject sendCardCode(Map<String, String> p) {
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        String phone = DriverServer.field(p, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return DriverServer.envelope("400", "请输入正确的手机号", null);
        }
        d.cardPhone = phone;
        d.cardCode = DriverServer.newCode();
        return DriverServer.envelope("200", "验证码已发送", null);
    }

    /**
     * username, session_id, bank_code, and DES-encoded (isEncode=1) bankcard, mobile, realname,
     * verifyCode: the driver's own card of a listed bank, with the code last sent to that phone.
     */
    private JSONObject bindCard(Map<String, String> p) {
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        String card = DriverServer.field(p, "bankcard"), mobile = DriverServer.field(p, "mobile");
        String realname = DriverServer.field(p, "realname"), bank = p.get("bank_code");
        if (d.cardCode == null || !d.cardCode.equals(DriverServer.field(p, "verifyCode")) || !d.cardPhone.equals(mobile)) {
            return DriverServer.envelope("400", "验证码错误", null);
        } else if (!server.catalogue.banks.containsKey(bank)) {
            return DriverServer.envelope("400", "没有这个银行", null);
        } else if (card == null || !card.matches("\\d{12,19}")) {
            return DriverServer.envelope("400", "银行卡号有误", null);
        } else if (!d.name.equals(realname)) {
            return DriverServer.envelope("400", "持卡人须为司机本人", null);
        }
        d.cardCode = null;
        d.profile.put("bank_code", bank);
        d.profile.put("bankcard", card);
        return DriverServer.envelope("200", "绑定成功", null);
    }

    /**
     * username, session_id: the whole balance goes to the bound card, less FEE_PERCENT. Asked
     * (apply false), the rule and the sums; applied, the balance is taken out and the withdrawal
     * is recorded.
     */
    private JSONObject withdrawal(Map<String, String> p, boolean apply) throws JSONException {
        DriverServer.Driver d = server.signedIn(p);
        if (d == null) {
            return DriverServer.envelope("106", "登录已失效，请重新登录", null);
        }
        synchronized (d) {
            long cents = d.balanceCents, fee = Math.max(1, cents * FEE_PERCENT / 100);
            if (!d.profile.containsKey("bankcard")) {
                return DriverServer.envelope("400", "请先绑定银行卡", null);
            } else if (cents <= fee) {
                return DriverServer.envelope("400", "可提现余额不足", null);
            } else if (apply) {
                DriverServer.book(d, "提现", -cents, "", "处理中，到账 " + DriverServer.yuan(cents - fee) + " 元");
                return DriverServer.envelope("200", "提现申请已提交", null);
            }
            return DriverServer.envelope("200", "获取成功", new JSONObject().put("rate", FEE_PERCENT + "%")
                    .put("balance_period", "1个工作日内到账").put("procedure_money", DriverServer.yuan(fee))
                    .put("rate_msg", "提现转出全部余额，收取" + FEE_PERCENT + "%手续费（最低0.01元）")
                    .put("balace_money", DriverServer.yuan(cents - fee)));
        }
    }

    /** type=HeadPortrait, file <username>_HeadPortrait.jpg: the photo of the driver the file is named after */
    private JSONObject headPortrait(Map<String, String> p, Map<String, byte[]> files) {
        String name = String.valueOf(p.get("file"));
        DriverServer.Driver d = server.drivers.get(name.substring(0, Math.max(0, name.lastIndexOf('_'))));
        if (d == null || !files.containsKey("file") || !"HeadPortrait".equals(p.get("type"))) {
            return DriverServer.envelope("400", "头像上传失败", null);
        }
        d.profile.put("head_portrait", server.keep("HeadPortrait/" + d.username + ".jpg", files.get("file")));
        return DriverServer.envelope("200", "头像已更新", null);
    }
}
