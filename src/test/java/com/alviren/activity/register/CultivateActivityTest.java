package com.alviren.activity.register;

import com.alviren.activity.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CultivateActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Finishing the training reports the (DES-encoded) phone and, once the backend accepts it, ends the sign-up flow with 1001. */
    @Test
    public void finishingReportsThePhoneAndEndsTheFlow() throws Exception {
        final String[] body = new String[1];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("driver.port", 8080)), 0);
        server.createContext("/", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "{\"recode\":\"200\",\"remsg\":\"培训完成\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        CultivateActivity activity = Robolectric.buildActivity(CultivateActivity.class,
                new Intent().putExtra("UserPhone", "13800000000")).setup().get();
        activity.findViewById(R.id.btn_next).performClick();
        Await.until(() -> !(!activity.isFinishing()));
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(body[0].contains("UserPhone=" + URLEncoder.encode(DesUtil.encode(activity, "13800000000"), "UTF-8")));
    }
}
