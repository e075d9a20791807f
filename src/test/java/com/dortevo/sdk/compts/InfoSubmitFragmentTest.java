package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.server.ChatSdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoSubmitFragmentTest {
    private SdkTestServer server;
    private ActivityController<InfoSubmitActivity> controller;
    private InfoSubmitActivity activity;

    @Before
    public void openForm() throws Exception {
        server = new SdkTestServer();
        ChatSdkServer.Company company = server.company();
        company.agents.put("2001", "Alice");
        JSONObject form = new JSONObject();
        // isShow "0" is the setting that leads to this form; with "1" the visitor goes straight to
        // chat, as SdkRunningClientTest checks.
        form.put("isShow", "0");
        form.put("userName", 0);
        form.put("userNameReq", 0);
        form.put("mobile", 0);
        form.put("mobileReq", 1);
        form.put("email", 0);
        form.put("emailReq", 1);
        form.put("qq", 0);
        form.put("qqReq", 1);
        // With these flags the name carries the required star and QQ does not, as
        // theFormShowsAsTheCompanyAsks asserts.
        company.visitorConfig = form;
        JSONObject topic = new JSONObject();
        topic.put("topicId", 3);
        topic.put("topicName", "orders");
        // No agents serve this topic, so a valid submit leads to leaving a message.
        topic.put("serviceNum", 0);
        company.topics.add(topic);
        server.visitor();

        controller = Robolectric.buildActivity(InfoSubmitActivity.class).setup();
        activity = controller.get();
        server.await(() -> activity.findViewById(R.id.layout_root) != null);
        // Runs main-looper tasks due within 400 ms, so the form is fully shown before a test reads
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @After
    public void close() throws Exception {
        controller.destroy();
        server.stop();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void fill(String name, String mobile, String email, String qq) {
        field(R.id.et_name).setText(name);
        field(R.id.et_mobile).setText(mobile);
        field(R.id.et_email).setText(email);
        field(R.id.et_qq).setText(qq);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private String error(int id) {
        CharSequence e = field(id).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void theFormShowsAsTheCompanyAsks() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_star_name).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_star_qq).getVisibility());
    }

    @Test
    public void aRequiredNameMustBeGiven() {
        fill("", "", "", "");
        assertEquals(activity.getString(R.string.qysn_name_not_null), error(R.id.et_name));
    }

    @Test
    public void givenValuesMustHaveTheirForm() {
        // Each submit checks the fields again; 12345678901 is refused as a mobile number while the
        // two numbers below pass.
        fill("Li Lei", "12345678901", "", "");
        assertEquals(activity.getString(R.string.qysn_please_input_corrent_phone), error(R.id.et_mobile));

        // A three-digit QQ is refused; the five-digit one in
        // aTopicWithoutAgentsLeadsToLeavingAMessage passes.
        fill("Li Lei", "19912345678", "", "123");
        assertEquals(activity.getString(R.string.qysn_please_input_corrent_qq), error(R.id.et_qq));

        fill("Li Lei", "13812345678", "not-mail", "");
        assertEquals(activity.getString(R.string.qysn_please_input_corrent_emial), error(R.id.et_email));

        fill("Li Lei", "13812345678", "li@example.com", "123");
        assertEquals(activity.getString(R.string.qysn_please_input_corrent_qq), error(R.id.et_qq));

        // Angle brackets in the name are refused with this error.
        fill("Li<Lei>", "", "", "");
        assertEquals(activity.getString(R.string.qysn_name_not_larger_10), error(R.id.et_name));
    }

    @Test
    public void aTopicWithoutAgentsLeadsToLeavingAMessage() {
        fill("Li Lei", "13812345678", "li@example.com", "12345");
        assertNull(error(R.id.et_name));
        server.await(() -> activity.findViewById(R.id.leave_msg_content) != null);
        assertEquals("Li Lei", server.visitorRecord().getString("name"));
        // Sent as the number 3, recorded as the text "3".
        assertEquals("3", server.visitorRecord().getString("topicId"));
        // The leave-message screen is the last fragment added.
        assertTrue(activity.getFragmentList().get(activity.getFragmentList().size() - 1) instanceof LeaveMsgFragment);
    }
}
