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
    /**
     * One instance serves every test, so flags a test sets carry into the next unless reset.
     */
    private final SdkRunningClient client = SdkRunningClient.getInstance();

    @Before
    public void start() throws Exception {
        server = new SdkTestServer();
        server.visitor();
        // Cleared before each test because the shared client keeps them from the last one.
        client.setSessionEnd(false);
        client.setFinishByVisitor(false);
    }

    @After
    public void stop() throws Exception {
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
                // loginFail is reported as TYPE_FAILED, so every outcome ends the wait.
                type.set(FrgType.TYPE_FAILED);
            }
        });
        server.await(() -> type.get() != null);
        return type.get();
    }

    @Test
    public void theFirstScreenFollowsTheCompanySettings() {
        server.company().name = "Acme";
        // Without agents online the visitor is sent to leave a message.
        assertEquals(FrgType.TYPE_LEAVE_MSG, jump());
        assertEquals("Acme", client.getCompanyName("default"));

        server.company().agents.put("2001", "Alice");
        JSONObject form = new JSONObject();
        form.put("isShow", "0");
        server.company().visitorConfig = form;
        assertEquals(FrgType.TYPE_VISITOR, jump());

        // Changes the same object the server already holds, so the next jump sees isShow "1".
        form.put("isShow", "1");
        assertEquals(FrgType.TYPE_CHAT, jump());
        assertTrue(client.isCustomerStatus());

        // Clears what the last jump stored, so the robot setting decides the next one.
        RequestParams.clearServiceData();
        server.company().robotState = 1;
        assertEquals(FrgType.TYPE_CHAT, jump());
        assertTrue(client.isRobotStatus());

        // An unknown company key makes the login fail.
        RequestParams.init(org.robolectric.RuntimeEnvironment.getApplication(), "unknown", "a1", "p1");
        assertEquals(FrgType.TYPE_FAILED, jump());
    }

    @Test
    public void initLogsTheVisitorInToTheImServiceWithTheCompanysKeys() {
        assertTrue(server.init());
        assertNotNull(RequestParams.getUserId());
        assertTrue(com.brirador.social.manager.LYTMQTTClient.get().isConnected());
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
        // Requests to the local server come over loopback.
        assertEquals("127.0.0.1", ip.get());
    }

    @Test
    public void theFirstMessageOpensARoomAndTheVisitorEndsIt() {
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        service.createRoomByFirstMsg();
        // The room is opened asynchronously; the session id shows it was made.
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
        // Ending from the robot chat marks the end as the visitor's.
        assertTrue(client.isFinishByVisitor());

        ended.set(null);
        // A second end of the same, already ended session reports false.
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
