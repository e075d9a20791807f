package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The wallet (menu 账户): the withdrawal by the server's rule, binding a bank card with its code, the records' periods, the load-more footer. */
@RunWith(RobolectricTestRunner.class)
public class ZhangHuActivityTest {
    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        // This runs before the server starts and before the driver signs in.
        NewProcess.start();
        // The port comes from the system property driver.port, or 8080 when it is unset.
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
    }

    @After
    public void tearDown() {
        // Every test starts its server on the same port, so each one is stopped after its test.
        server.stop();
    }

    /** the wallet, opened from the side menu's 账户 */
    private ZhangHuActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.zhanghu_btn).performClick();
        ZhangHuActivity activity = NextScreen.of(main, ZhangHuActivity.class);
        TextView balance = (TextView) activity.findViewById(R.id.yuer_tx);
        // An empty balance means the wallet's data has not arrived yet; the tests read nothing
        // before it has.
        Await.until(() -> balance.length() > 0);
        return activity;
    }

    @Test
    public void withdrawalTakesTheBalanceLessTheStatedFeeAndIsListed() throws Exception {
        // 10000 cents is a balance of 100.00. A bank card is on file, so the withdrawal goes
        // straight to the rule dialog.
        driver.balanceCents = 10000;
        driver.profile.put("bankcard", "6222020200112233445");
        ZhangHuActivity activity = open();
        activity.findViewById(R.id.tixian_btn).performClick();
        // the rule dialog, once enchashment_count answers (the main screen's dialogs show below it)
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_procedure_money) != null);
        AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
        // Of the 100.00 balance, 1.00 is the fee and 99.00 reaches the card.
        assertEquals("手续费：1.00", ((TextView) rule.findViewById(R.id.tv_procedure_money)).getText().toString());
        assertEquals("到账金额：99.00", ((TextView) rule.findViewById(R.id.tv_balace_money)).getText().toString());
        rule.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView balance = (TextView) activity.findViewById(R.id.yuer_tx);
        ListView records = (ListView) activity.findViewById(R.id.listview);
        // The balance and the records refresh separately, so the wait needs both before asserting
        // either.
        Await.until(() -> "0.00".contentEquals(balance.getText()) && rows(records) == 1);
        assertEquals("0.00", balance.getText().toString());
        // The server's own balance must be empty as well, not only the one on screen.
        assertEquals(0, driver.balanceCents);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("提现", ((TextView) row.findViewById(R.id.balance_type)).getText().toString());
        // The record lists the whole 100.00 taken, not the 99.00 paid out.
        assertEquals("100.00", ((TextView) row.findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void aBankCardIsBoundWithTheCodeSentToItsPhone() throws Exception {
        ZhangHuActivity activity = open();
        activity.findViewById(R.id.yinhang_btn).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.name_ed).performClick();
        ListView banks = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview);
        Await.until(() -> banks.getAdapter().getCount() > 0);
        // Item 1 is 中国建设银行, which the driver's profile must then hold as bank_code CCB.
        shadowOf(banks).performItemClick(1);
        assertEquals("中国建设银行", ((TextView) form.findViewById(R.id.name_ed)).getText().toString());
        ((TextView) form.findViewById(R.id.et_name)).setText("张师傅");
        ((TextView) form.findViewById(R.id.haoma_ed)).setText("6217000011112222333");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900001111");
        form.findViewById(R.id.btn_code).performClick();
        // The code is read back from the server, which keeps it once btn_code asks for it.
        Await.until(() -> driver.cardCode != null);
        ((TextView) form.findViewById(R.id.et_code)).setText(driver.cardCode);
        form.findViewById(R.id.tijiao_btn).performClick();
        Await.until(() -> "绑定银行卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6217000011112222333", driver.profile.get("bankcard"));
        assertEquals("CCB", driver.profile.get("bank_code"));
    }

    @Test
    public void thePeriodMenuListsTheRecordsOfThePeriodPicked() throws Exception {
        record("2020-05-01 09:00:00");
        // Only the record dated now falls in the current month. The list opens with one row, shows
        // two under 全部 and one under 本月.
        record(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ZhangHuActivity activity = open();
        ListView records = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> rows(records) == 1);
        // The menu item is found by its id, and pick checks that its label matches before tapping
        // it.
        pick(activity, R.id.jiaguan_btn, "全部");
        Await.until(() -> rows(records) == 2);
        assertEquals(2, rows(records));
        pick(activity, R.id.kefu_btn, "本月");
        Await.until(() -> rows(records) == 1);
        assertEquals(1, rows(records));
    }

    @Test
    public void aWalletWithNoRecordsHidesItsFooterAndATapOnItIsNoRecord() throws Exception {
        ZhangHuActivity activity = open();
        ListView records = (ListView) activity.findViewById(R.id.listview);
        // With no records, position 0 is the footer itself, and it stays hidden.
        assertEquals(View.GONE, records.getAdapter().getView(0, null, records).getVisibility());
        shadowOf(records).performItemClick(0); // the footer's row, which indexed the empty records
        // The tap on the footer must leave the list still empty.
        assertEquals(0, rows(records));
    }

    private static void pick(ZhangHuActivity activity, int item, String label) {
        activity.findViewById(R.id.suoyou_btn).performClick();
        // The period menu is a popup window, not a dialog, so it is found through the
        // application's latest popup.
        ViewGroup menuItem = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
        assertEquals(label, ((TextView) menuItem.getChildAt(0)).getText().toString());
        menuItem.performClick();
    }

    /**
     * Adds an income of 10.00 to the server's ledger for this driver at the given time.
     */
    private void record(String time) {
        Map<String, String> r = new HashMap<>();
        r.put("balance_type", "收入");
        r.put("money", "10.00");
        r.put("driver_id", driver.driverId);
        r.put("enchashment_schedule", "");
        r.put("operation_time", time);
        driver.ledger.add(r);
    }

    /** the records listed, less the "load more" footer */
    private static int rows(ListView list) {
        // The adapter counts the footer as a row, so it is subtracted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
