package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.Await;
import com.alviren.activity.R;
import com.alviren.activity.info.ReassignmentOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoPunishReassignmentTest {

    @Test
    public void thePushedOrdersAreListedWithTheFirstChosenAndATapChoosesOnlyThatRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON gives the title, message, button labels and one row per entry in data. The last
        // argument is passed on as given.
        new NoPunishReassignment(activity, "{\"title\":\"无责改派\",\"content\":\"航班延误\",\"ok_button\":\"改派\","
                + "\"cancel_button\":\"返回\",\"data\":[{\"order_id\":\"A1\",\"pick_time\":\"10:00\",\"on_car_address\":\"机场\","
                + "\"leave_car_address\":\"酒店\"},{\"order_id\":\"A2\",\"pick_time\":\"11:00\",\"on_car_address\":\"车站\","
                + "\"leave_car_address\":\"公司\"}]}", "7");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView lvOrder = (ListView) dialog.findViewById(R.id.lv_order);
        ListAdapter adapter = lvOrder.getAdapter();

        assertEquals(2, adapter.getCount());
        // Row 1 is the second entry, whose on_car_address 车站 shows in tv_origin.
        assertEquals("车站", ((TextView) adapter.getView(1, null, lvOrder).findViewById(R.id.tv_origin)).getText().toString());
        // The first order starts out chosen.
        assertTrue(((ReassignmentOrderInfo) adapter.getItem(0)).isChoice());

        // The choice lives in the ReassignmentOrderInfo items, so clicking a freshly built row
        // view still changes what the adapter returns.
        adapter.getView(1, null, lvOrder).performClick();
        assertFalse(((ReassignmentOrderInfo) adapter.getItem(0)).isChoice());
        assertTrue(((ReassignmentOrderInfo) adapter.getItem(1)).isChoice());
        // Choosing a row must not close the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aReassignmentThatCannotReachTheServerHidesTheSpinnerAndSaysItFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NoPunishReassignment(activity, "{\"title\":\"无责改派\",\"content\":\"航班延误\",\"ok_button\":\"改派\","
                + "\"cancel_button\":\"返回\",\"data\":[{\"order_id\":\"A1\",\"pick_time\":\"10:00\",\"on_car_address\":\"机场\","
                + "\"leave_car_address\":\"酒店\"}]}", "7");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No server is reachable in tests, so this request fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the button is pressed, the progress dialog is the newest dialog.
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The reply comes back off the main thread, so the test waits until the spinner is
        // dismissed before reading the toast.
        Await.until(() -> !spinner.isShowing());
        assertFalse(spinner.isShowing());
        assertEquals("无责改派失败", ShadowToast.getTextOfLatestToast());
    }
}
