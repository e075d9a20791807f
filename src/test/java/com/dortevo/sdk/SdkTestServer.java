package com.dortevo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.http.BaseApi;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.service.RequestParams;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.server.ChatSdkServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The server stand-in on a free port, the SDK pointed at it, company "c1" with app "a1".
 */
public class SdkTestServer {
    public final ChatSdkServer server;
    private final ChatSdkServer.Company company;
    private String visitorId;

    public SdkTestServer() throws Exception {
        server = ChatSdkServer.start(0);
        System.setProperty(BaseApi.BASE_URL_KEY, "http://127.0.0.1:" + server.port() + "/");
        company = server.addCompany("c1");
        ContextHolder.get().setContext(RuntimeEnvironment.getApplication());
        RequestParams.init(RuntimeEnvironment.getApplication(), "c1", "a1", "p1");
    }

    public ChatSdkServer.Company company() {
        return company;
    }

    /** Creates the visitor on the server, as SdkRunningClient.init does. */
    public void visitor() throws Exception {
        Visitor v = RequestApi.getVisitor().execute().body();
        visitorId = v.getVisitorId();
        RequestParams.setVisitor(RuntimeEnvironment.getApplication(), v.getVisitorId(), v.getUserId(), v.getTopicPrefix());
    }

    public JSONObject visitorRecord() {
        return server.visitor(visitorId);
    }

    /** Runs the main looper until done holds (HTTP answers arrive from OkHttp's threads). */
    public void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop();
        RequestParams.clearSessionData();
        RequestParams.clearServiceData();
    }
}
