/*
 * Part of the driver backend stand-in (DriverServer): the sign-up by phone (the register/ screens
 * from ShouJiYanZhengActivity) and the repair of a driver's missing data (utils/RepairRegisterData).
 * What is registered is kept per phone, under the names register_code_verify answers with; the
 * photos are Photos' folder of that phone. A driver's registration is the one of the driver's
 * phone (phone, or phone2, which the app sends for the repair); it starts from the driver's profile.
 */
package com.alviren.server;

import com.alviren.activity.utils.DesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterDesk implements DriverServer.Desk {

    /** the photo types of a registration; register_code_verify flags each ("1" on file) with its address (…Url) */
    private static final String[] PHOTOS = {"IdcardFront", "IdcardRear", "IdcardHand", "BankFront", "DrivingFront",
            "DrivingAttachment", "DrivingsFront", "DrivingsAttachment", "DrivingsAttachmentBack", "NetCarCapacityFront",
            "NetCarCapacityAttachment", "UserFront", "CarSide", "CarAndPeople", "SafeFront", "AccidentsFront",
            "OperationFront", "OperationAttachment"};
    /** the texts register_code_verify answers with */
    private static final String[] TEXTS = {"DriverName", "Idcard", "RegisterCity", "NowAddress", "addressX", "addressY",
            "JoinMode", "CarName", "CarNumber", "CarColor", "PowerType", "OwnerName", "LoadNumber", "EngineNumber",
            "FrameNumber", "CarLocation", "BankNum", "DriveGrade", "DrivingRecord", "DriverlicenseNum"};
    /** the dates, kept as yyyy-MM-dd and answered as timestamps in seconds */
    private static final String[] DATES = {"AnnualAudit", "BuyCarTime", "StartDriveTime", "safeStart", "safeEnd",
            "accidentsSafeStart", "accidentsSafeEnd"};
    /** driverInfoRegister's fields (DES-encoded) and the names they are kept under */
    private static final String[][] ID_CARD = {{"name", "DriverName"}, {"city", "RegisterCity"}, {"address", "NowAddress"},
            {"identityCardNumber", "Idcard"}, {"joinMode", "JoinMode"}, {"longitude", "addressX"}, {"latitude", "addressY"},
            {"sex", "sex"}, {"nationality", "nationality"}, {"identityCardAddress", "identityCardAddress"}, {"referrer", "referrer"}};
    /** drivinglicenseInfoRegister's fields (DES-encoded) and the names they are kept under */
    private static final String[][] LICENCE = {{"carModel", "CarName"}, {"carNum", "CarNumber"}, {"carColor", "CarColor"},
            {"powerType", "PowerType"}, {"carOwner", "OwnerName"}, {"loadNumber", "LoadNumber"}, {"annualAudit", "AnnualAudit"},
            {"engineNum", "EngineNumber"}, {"frameNum", "FrameNumber"}, {"buyCarTime", "BuyCarTime"},
            {"carRegisterCity", "CarLocation"}, {"carType", "carType"}, {"drivingRegisterTime", "drivingRegisterTime"},
            {"getLicenseTime", "getLicenseTime"}, {"drivinglicenseOwner", "drivinglicenseOwner"}};
    /** reviseDriverInfo's insurance dates (sent plain) */
    private static final String[] INSURANCE = {"safeStart", "safeEnd", "accidentsSafeStart", "accidentsSafeEnd"};

    private final DriverServer server;
    /** the sign-up code last sent to each phone (no SMS gateway here), used once */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** what is registered, per phone */
    public final Map<String, Map<String, String>> registered = new ConcurrentHashMap<>();

    RegisterDesk(DriverServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "register_auth_code":
                return sendCode(p);
            case "register_code_verify":
                return verify(p);
            case "driverInfoRegister":
                return idCard(p);
            case "drivinglicenseInfoRegister":
                return licence(p);
            case "reviseDriverInfo":
                return insurance(p);
            case "driverCultivate":
                Map<String, String> r = registered.get(String.valueOf(DriverServer.field(p, "UserPhone")));
                if (r == null) {
                    return DriverServer.envelope("404", "该手机号未注册", null);
                }
                r.put("cultivated", "1");
                return DriverServer.envelope("200", "培训完成", null);
            default:
                return null;
        }
    }

    /** UserPhone: a new 6-digit code; return_code=1 (the repair, for a driver's own phone) gives it back as remsg */
    private JSONObject sendCode(Map<String, String> p) {
        String phone = DriverServer.field(p, "UserPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return DriverServer.envelope("400", "请输入正确的手机号", null);
        }
        String code = DriverServer.newCode();
        codes.put(phone, code);
        boolean repair = "1".equals(p.get("return_code")) && driverOf(phone) != null;
        return DriverServer.envelope("200", repair ? code : "验证码已发送", null);
    }

    /** UserPhone, SmsCode, isAgree: on the code sent, remsg is the DES-encoded registration of the phone */
    private JSONObject verify(Map<String, String> p) throws JSONException {
        String phone = DriverServer.field(p, "UserPhone"), code = DriverServer.field(p, "SmsCode");
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return DriverServer.envelope("401", "验证码错误", null);
        }
        if (!"1".equals(p.get("isAgree"))) {
            return DriverServer.envelope("400", "请同意注册协议", null);
        }
        codes.remove(phone);
        DriverServer.Driver d = driverOf(phone);
        Map<String, String> r = registered.computeIfAbsent(phone, k -> new ConcurrentHashMap<>());
        if (d != null) {
            r.putIfAbsent("DriverName", d.name);
            r.putIfAbsent("RegisterCity", d.profile.getOrDefault("register_city", ""));
            r.putIfAbsent("NowAddress", d.profile.getOrDefault("home_address", ""));
            r.putIfAbsent("Idcard", d.profile.getOrDefault("id_card", ""));
        }
        JSONObject data = new JSONObject().put("operateType", d != null ? "Change" : "Register")
                .put("c_url", phone).put("d_url", "");
        for (String key : TEXTS) {
            data.put(key, r.getOrDefault(key, ""));
        }
        for (String key : DATES) {
            data.put(key, seconds(r.get(key)));
        }
        Map<String, String> photos = server.photos.in(phone);
        for (String type : PHOTOS) {
            String address = photos.getOrDefault(type, "");
            data.put(type, address.isEmpty() ? "0" : "1").put(type + "Url", address.replaceFirst("^http://", ""));
        }
        return DriverServer.envelope("200", DesUtil.encode(DriverServer.NO_CONTEXT, data.toString()), null);
    }

    /** phoneNumber, name, city, address, identityCardNumber, joinMode, … (DES-encoded): the ID card of a verified phone */
    private JSONObject idCard(Map<String, String> p) {
        Map<String, String> r = registered.get(String.valueOf(DriverServer.field(p, "phoneNumber")));
        if (r == null) {
            return DriverServer.envelope("400", "请先验证手机号", null);
        }
        String id = DriverServer.field(p, "identityCardNumber");
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return DriverServer.envelope("400", "身份证号有误", null);
        }
        keep(r, p, ID_CARD);
        return DriverServer.envelope("200", "身份信息已提交", null);
    }

    /** phoneNumber, carNum, carModel, … (DES-encoded): the vehicle licence, after the ID card */
    private JSONObject licence(Map<String, String> p) {
        Map<String, String> r = registered.get(String.valueOf(DriverServer.field(p, "phoneNumber")));
        if (r == null || r.getOrDefault("Idcard", "").isEmpty()) {
            return DriverServer.envelope("400", "请先提交身份信息", null);
        }
        String plate = DriverServer.field(p, "carNum");
        if (plate == null || !plate.matches("\\p{IsHan}[A-Z][A-Z0-9]{5,6}")) {
            return DriverServer.envelope("400", "车牌号码有误", null);
        }
        keep(r, p, LICENCE);
        return DriverServer.envelope("200", "行驶证信息已提交", null);
    }

    /** phoneNumber, carNum (DES-encoded), the insurance dates (plain yyyy-MM-dd, each start before its end) */
    private JSONObject insurance(Map<String, String> p) {
        Map<String, String> r = registered.get(String.valueOf(DriverServer.field(p, "phoneNumber")));
        if (r == null || !r.getOrDefault("CarNumber", "").equals(DriverServer.field(p, "carNum"))) {
            return DriverServer.envelope("400", "没有这辆车的注册信息", null);
        }
        for (int i = 0; i < INSURANCE.length; i += 2) {
            String start = seconds(p.get(INSURANCE[i])), end = seconds(p.get(INSURANCE[i + 1]));
            if (start.isEmpty() || end.isEmpty() || Long.parseLong(start) >= Long.parseLong(end)) {
                return DriverServer.envelope("400", "保险日期有误", null);
            }
        }
        for (String key : INSURANCE) {
            r.put(key, p.get(key));
        }
        return DriverServer.envelope("200", "资料已提交", null);
    }

    private static void keep(Map<String, String> r, Map<String, String> p, String[][] names) {
        for (String[] name : names) {
            String v = DriverServer.field(p, name[0]);
            r.put(name[1], v == null ? "" : v);
        }
    }

    /** a yyyy-MM-dd date as a timestamp in seconds, "" when it is none */
    private static String seconds(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(date)).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /** the driver whose phone (or phone2) this is, or null */
    private DriverServer.Driver driverOf(String phone) {
        for (DriverServer.Driver d : server.drivers.values()) {
            if (phone.equals(d.profile.get("phone")) || phone.equals(d.profile.get("phone2"))) {
                return d;
            }
        }
        return null;
    }

    /** whether the ID card of the driver's registration is on file */
    boolean idCardOnFile(DriverServer.Driver d) {
        for (String key : new String[] {"phone", "phone2"}) {
            Map<String, String> r = registered.get(d.profile.getOrDefault(key, ""));
            if (r != null && !r.getOrDefault("Idcard", "").isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
