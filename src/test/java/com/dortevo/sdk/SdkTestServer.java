package com.dortevo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.LYTResponseListener;
import com.brirador.server.ImServer;
import com.brirador.social.manager.FreshMqttClient;
import com.dortevo.sdk.http.BaseApi;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatSdkHub;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.service.RequestParams;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.SPUtils;
import com.dortevo.server.ChatSdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The two stand-ins the SDK talks to: the IM server on the port of brirador.api.host with app
 * "ak" (secret "secret"), and the chat server on a free port with company "c1" holding those IM
 * keys; the SDK is pointed at them. The services the SDK starts are run here, as Android would.
 */
public class SdkTestServer {
    public final ChatSdkServer server;
    public final ImServer im;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChatSdkServer.Company company;
    private ChatService service;
    private String visitorId;
    private boolean loggedIn;

    /**
     * The process is reset first, so a client left by an earlier test cannot pick up this test's
     * connection.
     */
    public SdkTestServer() throws Exception {
        FreshMqttClient.newProcess();
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        // brirador.api.host must be set. There is no default here, and URI.create throws on null.
        im = new ImServer(URI.create(System.getProperty("brirador.api.host")).getPort(), mqttPort).start();
        im.addApp("ak", "secret");
        // Port 0 makes the chat server pick a free port; server.port() reports the real one.
        server = ChatSdkServer.start(0, im);
        // The SDK's base URL must be set before its first request, and it ends in "/".
        System.setProperty(BaseApi.BASE_URL_KEY, "http://127.0.0.1:" + server.port() + "/");
        company = server.addCompany("c1");
        // These keys match im.addApp above, so the SDK can log in to the IM server with them.
        company.antAppkey = "ak";
        company.antAppsecret = "secret";
        ContextHolder.get().setContext(app);
        RequestParams.init(app, "c1", "a1", "p1");
    }

    public ChatSdkServer.Company company() {
        return company;
    }

    /** The SDK's entry as a host calls it: SdkRunningClient.init for company c1; true when it reports success. */
    public boolean init() {
        // A null value means no answer yet. True or false means the callback has fired.
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        SdkRunningClient.getInstance().init(app, "c1", "a1", "p1", new SdkInitCallBack() {
            @Override
            public void sdkInitSuccess() {
                ok.set(true);
            }

            @Override
            public void sdkInitFail() {
                ok.set(false);
            }
        });
        await(() -> ok.get() != null);
        visitorId = RequestParams.getVisitorId();
        // This flag records whether init succeeded, so anotherVisitor logs out only a visitor that
        // logged in.
        loggedIn = ok.get();
        return loggedIn;
    }

    /** Creates the visitor on the chat server only, without the IM login. */
    public void visitor() throws Exception {
        // execute blocks this thread until the chat server answers.
        Visitor v = RequestApi.getVisitor().execute().body();
        visitorId = v.getVisitorId();
        RequestParams.setVisitor(app, v.getVisitorId(), v.getUserId(), v.getTopicPrefix());
    }

    public JSONObject visitorRecord() {
        return server.visitor(visitorId);
    }

    /**
     * Runs the main looper and the services started so far until done holds (answers arrive on
     * OkHttp's and MQTT's threads).
     */
    public void await(BooleanSupplier done) {
        // The limit is 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more step lets the work queued by the final answer run before the caller checks
        // results.
        step();
    }

    private void step() {
        // Advances the main looper by 10 ms, running whatever is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent started;
        // Robolectric records startService calls instead of running them. This loop drains them
        // and runs only ChatService.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (ChatService.class.getName().equals(started.getComponent().getClassName())) {
                // One instance is kept and reused, as Android keeps one running service, so
                // onCreate runs once.
                if (service == null) {
                    service = Robolectric.buildService(ChatService.class).create().get();
                }
                // Every start is delivered with flags 0 and startId 1.
                service.onStartCommand(started, 0, 1);
            }
        }
    }

    /**
     * Another phone: the visitor logs out and the SDK forgets it (a process of its own would not
     * know it), so the next init starts a new visitor.
     */
    public void anotherVisitor() throws Exception {
        // The service is destroyed before logout so it stops working with the visitor being
        // dropped.
        if (service != null) {
            service.onDestroy();
            service = null;
        }
        if (loggedIn) {
            final AtomicReference<Boolean> out = new AtomicReference<>();
            ChatSdkHub.getInstance().getUserManager().loginOut(RequestParams.getUserId()).listener(new LYTResponseListener() {
                @Override
                public void onSuccess() {
                    out.set(true);
                }

                @Override
                public void onError(Throwable th) {
                    out.set(false);
                }
            });
            // Either answer ends the wait, so a failed logout still lets the reset go on.
            await(() -> out.get() != null);
            loggedIn = false;
        }
        // The reset comes after logout, so the logout goes through the client that holds the
        // connection.
        FreshMqttClient.newProcess();
        RequestParams.setVisitor(app, null, null, null);
        // commit writes synchronously, so the preferences are empty before reCreateSession runs.
        app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        RequestParams.clearSessionData();
        RequestParams.clearServiceData();
        SdkRunningClient.getInstance().reCreateSession();
    }

    public void stop() throws Exception {
        // stop resets the visitor first, so the next test starts with no visitor and a fresh MQTT
        // client.
        anotherVisitor();
        im.stop();
        server.stop();
    }
}
