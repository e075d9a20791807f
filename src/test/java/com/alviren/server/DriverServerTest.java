package com.alviren.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** The stand-in answers the start's needUpdate and the staff-number login as QiDongActivity and DengLuActivity read them. */
public class DriverServerTest {
    private static DriverServer server;
    /** DesUtil and OkHttpClientUtil take the app's Context and do not use it */
    private static final Context ctx = null;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        server.addDriver("1001", "secret", "张师傅");
        server.setLatestVersion("1.1", 2);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JSONObject post(String call, FormBody body) throws Exception {
        Request request = new Request.Builder().url(Urls.HY_CS_URL + call)
                .addHeader("content-type", "application/x-www-form-urlencoded").post(body).build();
        try (Response response = OkHttpClientUtil.getInstance(ctx).newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void needUpdateFlagsAnOlderVersionOnly() throws Exception {
        JSONObject older = post("needUpdate", new FormBody.Builder().add("versionName", "1.0").add("versionCode", "1").build());
        assertEquals("200", older.getString("recode"));
        assertEquals("是", older.optJSONObject("data").getString("flag"));
        JSONObject latest = post("needUpdate", new FormBody.Builder().add("versionName", "1.1").add("versionCode", "2").build());
        assertEquals("否", latest.optJSONObject("data").getString("flag"));
    }

    @Test
    public void loginAnswersTheDesEncodedDriverForItsPasswordOnly() throws Exception {
        JSONObject ok = post("login", new FormBody.Builder().add("username", DesUtil.encode(ctx, "1001"))
                .add("pwd", DesUtil.encode(ctx, "secret")).add("isEncode", "1").build());
        assertEquals("200", ok.getString("recode"));
        JSONObject data = new JSONObject(DesUtil.decode(ctx, ok.getString("data")));
        assertEquals("1001", data.getString("username"));
        assertEquals("张师傅", data.getString("driver_name"));
        assertEquals("收车", data.getString("work_stauts"));
        assertFalse(data.getString("session_id").isEmpty());

        JSONObject wrong = post("login", new FormBody.Builder().add("username", DesUtil.encode(ctx, "1001"))
                .add("pwd", DesUtil.encode(ctx, "other")).add("isEncode", "1").build());
        assertFalse("200".equals(wrong.getString("recode")));
        assertTrue(wrong.isNull("data"));
    }
}
