package com.dortevo.sdk.sdkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.service.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SdkRunningClientTest {
    private SdkTestServer server;
    private final SdkRunningClient client = SdkRunningClient.getInstance();

    @Before
    public void start() throws Exception {
        server = new SdkTestServer();
        server.visitor();
        client.setSessionEnd(false);
        client.setFinishByVisitor(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private FrgType jump() {
        final AtomicReference<FrgType> type = new AtomicReference<>();
        client.doVisitorJump(new VisitorJumpCallBack() {
            @Override
            public void loginSuccess(FrgType frgType, CompanyConfig companyConfig) {
                type.set(frgType);
            }

            @Override
            public void loginFail() {
                type.set(FrgType.TYPE_FAILED);
            }
        });
        server.await(() -> type.get() != null);
        return type.get();
    }

    @Test
    public void theFirstScreenFollowsTheCompanySettings() {
        server.company().name = "Acme";
        assertEquals(FrgType.TYPE_LEAVE_MSG, jump());
        assertEquals("Acme", client.getCompanyName("default"));

        server.company().serviceTotal = 2;
        JSONObject form = new JSONObject();
        form.put("isShow", "0");
        server.company().visitorConfig = form;
        assertEquals(FrgType.TYPE_VISITOR, jump());

        form.put("isShow", "1");
        assertEquals(FrgType.TYPE_CHAT, jump());
        assertTrue(client.isCustomerStatus());

        RequestParams.clearServiceData();
        server.company().robotState = 1;
        assertEquals(FrgType.TYPE_CHAT, jump());
        assertTrue(client.isRobotStatus());

        RequestParams.init(org.robolectric.RuntimeEnvironment.getApplication(), "unknown", "a1", "p1");
        assertEquals(FrgType.TYPE_FAILED, jump());
    }

    @Test
    public void initLogsTheVisitorInToTheImServiceWithTheCompanysKeys() throws Exception {
        int mqttPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        int httpPort = java.net.URI.create(System.getProperty("brirador.api.host", "http://127.0.0.1:8293")).getPort();
        com.brirador.server.ImServer im = new com.brirador.server.ImServer(httpPort, mqttPort).start();
        im.addApp("ak", "secret");
        com.brirador.social.manager.FreshMqttClient.newProcess();
        server.company().antAppkey = "ak";
        server.company().antAppsecret = "secret";
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        try {
            client.init(org.robolectric.RuntimeEnvironment.getApplication(), "c1", "a1", "p1", new com.dortevo.sdk.sdkCallBack.SdkInitCallBack() {
                @Override
                public void sdkInitSuccess() {
                    ok.set(true);
                }

                @Override
                public void sdkInitFail() {
                    ok.set(false);
                }
            });
            for (int i = 0; i < 300 && ok.get() == null; i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals(Boolean.TRUE, ok.get());
            assertNotNull(RequestParams.getUserId());
        } finally {
            final AtomicReference<Boolean> out = new AtomicReference<>();
            com.dortevo.sdk.service.ChatSdkHub.getInstance().getUserManager().loginOut(RequestParams.getUserId())
                    .listener(new com.brirador.cj.LYTResponseListener() {
                        @Override
                        public void onSuccess() {
                            out.set(true);
                        }

                        @Override
                        public void onError(Throwable th) {
                            out.set(false);
                        }
                    });
            for (int i = 0; i < 60 && out.get() == null; i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            im.stop();
            com.brirador.social.manager.FreshMqttClient.newProcess();
        }
    }

    @Test
    public void theServerTellsTheVisitorsAddress() {
        final AtomicReference<String> ip = new AtomicReference<>();
        client.getIP(new com.dortevo.sdk.sdkCallBack.CallBackInOneArg<String>() {
            @Override
            public void callBack(String rsp) {
                ip.set(rsp);
            }
        });
        server.await(() -> ip.get() != null);
        assertEquals("127.0.0.1", ip.get());
    }

    @Test
    public void theFirstMessageOpensARoomAndTheVisitorEndsIt() {
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        service.createRoomByFirstMsg();
        server.await(() -> RequestParams.getSessionId() != null);
        String sessionId = RequestParams.getSessionId();
        assertNotNull(server.server.session(sessionId));
        assertNotNull(RequestParams.getVisitorName());

        final AtomicReference<Boolean> ended = new AtomicReference<>();
        client.endSessionInRobotStatus(new SigleCallBack() {
            @Override
            public void requestCallBack(boolean isSuccess, boolean isFinish) {
                ended.set(isSuccess);
            }
        });
        server.await(() -> ended.get() != null);
        assertTrue(ended.get());
        assertTrue(server.server.session(sessionId).ended);
        assertTrue(client.isFinishByVisitor());

        ended.set(null);
        client.endSessionInRobotStatus(new SigleCallBack() {
            @Override
            public void requestCallBack(boolean isSuccess, boolean isFinish) {
                ended.set(isSuccess);
            }
        });
        server.await(() -> ended.get() != null);
        assertFalse(ended.get());
    }
}
