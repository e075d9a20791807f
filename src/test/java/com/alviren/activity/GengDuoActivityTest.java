package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** More (GengDuoActivity) of a signed-in driver: the virtual number, update notes and problem feedback. */
@RunWith(RobolectricTestRunner.class)
public class GengDuoActivityTest {
    private DriverServer server;
    private GengDuoActivity more;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.driver(server);
        driver.profile.put("phone", "13812345678");
        // More is built once per test; opened() and choose() work on this instance.
        more = Robolectric.buildActivity(GengDuoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks a row of More and returns the intent it started, to build the target screen from.
     */
    private Intent opened(int button) {
        more.findViewById(button).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void dialDialsTheNumberBoundToTheDriver() throws Exception {
        more.findViewById(R.id.bohao_btn).performClick();
        // A one-element array lets the lambda hand out the intent it finds.
        Intent[] dial = new Intent[1];
        // The number is fetched first, so the dial intent is started only once the answer arrives.
        Await.until(() -> (dial[0] = shadowOf(more).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The dialled number is the one the server binds, not the driver's own phone 13812345678.
        assertEquals("tel:17000000001", dial[0].getDataString());
    }

    @Test
    public void updateNotesListTheServersReleases() throws Exception {
        // Added oldest first; the list shows newest first, so row 0 is 1.2.
        server.addUpdateNotes("1.1", "抢单池按时间排序");
        server.addUpdateNotes("1.2", "新增问题反馈");
        UpdateContentActivity notes = Robolectric.buildActivity(UpdateContentActivity.class, opened(R.id.ll_update_content)).setup().get();
        ListView list = (ListView) notes.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("1.2", newest.getText().toString());
    }

    /**
     * The dialog clicked last, so choose() waits for a newer one instead of clicking the same one
     * twice.
     */
    private AlertDialog chosen;

    /** picks an item of the next choice dialog */
    private void choose(int index) throws InterruptedException {
        // A progress dialog can be the latest while options load; it has no items, so it is
        // skipped.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != chosen
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        chosen = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chosen).clickOnItem(index);
    }

    @Test
    public void problemReportIsSentThenListed() throws Exception {
        ProblemFeedbackActivity feedback = Robolectric.buildActivity(ProblemFeedbackActivity.class, opened(R.id.ll_feedback)).setup().get();
        TextView function = (TextView) feedback.findViewById(R.id.tv_function);
        assertEquals("请选择分类功能", function.getText().toString());
        function.performClick();
        // First a category, then its first function, then the first issue; the function field then
        // reads category/function.
        choose(0);
        choose(0);
        feedback.findViewById(R.id.tv_issue).performClick();
        choose(0);
        assertEquals("订单/抢单", function.getText().toString());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("抢单后列表不刷新");
        feedback.findViewById(R.id.btn_submit).performClick();
        Await.until(() -> ShadowToast.showedToast("反馈成功"));
        // A sent report resets the function field to its prompt.
        assertEquals("请选择分类功能", function.getText().toString());

        feedback.findViewById(R.id.tv_feedback_list).performClick();
        ProblemFeedbackListActivity records = Robolectric.buildActivity(ProblemFeedbackListActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.mListView);
        // The list keeps a load-more footer row, which is not a report.
        Await.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单/抢单", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("抢单后列表不刷新", ((TextView) row.findViewById(R.id.tv_describe)).getText().toString());
        shadowOf(list).performItemClick(1); // the load-more footer's row, past the one report
        // Clicking the footer opens no record.
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void anotherCategoryAsksForItsFunctionAgain() throws Exception {
        ProblemFeedbackActivity feedback = Robolectric.buildActivity(ProblemFeedbackActivity.class, opened(R.id.ll_feedback)).setup().get();
        TextView function = (TextView) feedback.findViewById(R.id.tv_function);
        function.performClick();
        choose(0); // 订单
        choose(1); // 订单列表
        feedback.findViewById(R.id.tv_issue).performClick();
        choose(0);
        function.performClick();
        // Choosing another category drops the function picked under 订单.
        choose(1); // 账户, whose functions are offered but none picked
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != chosen
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        // Closing the function dialog without a pick leaves the category with no function.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("提现记录不显示");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting is refused at once, with no wait, and the field shows the prompt again.
        assertEquals("请选择分类功能", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择分类功能", function.getText().toString());
    }
}
