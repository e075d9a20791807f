package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

/** The main screen's side menu (fragment/LeftFragment) of a signed-in driver: its alerts, guide and lists. */
@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
        driver.profile.put("phone", "13812345678");
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).edit()
                .putString("driver_id", driver.driverId).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the module's guide among the screens the app has started (FunctionPresentation starts it from the application), or null */
    private static Intent startedGuide(String module) {
        // Drains the application's queue of started screens: anything that is not the module's
        // guide is dropped, so a later call sees only newer starts.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(FunctionPresentationActivity.class.getName())
                    && module.equals(next.getStringExtra("type"))) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void repairDialogShowsTheServersHintWhileNoIdCardIsOnFile() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog[] repair = new AlertDialog[1];
        // Other dialogs can be shown at launch, so the repair dialog is found by its title.
        Await.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "补交资料".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    repair[0] = (AlertDialog) d;
                }
            }
            return repair[0] != null;
        });
        // No id_card is in the profile here; the message is the hint the server sends.
        assertEquals("您的注册资料不完整，尚未提交身份证。\n请补交资料，审核通过后即可接单。", String.valueOf(shadowOf(repair[0]).getMessage()));
    }

    @Test
    public void featureGuideShowsOnceThenNotAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] guide = new Intent[1];
        Await.until(() -> (guide[0] = startedGuide("0")) != null);
        // Started from the application, not an activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, guide[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        FunctionPresentationActivity shown = Robolectric.buildActivity(FunctionPresentationActivity.class, guide[0]).setup().get();
        // Tapping the guide reports it seen to the server.
        shown.findViewById(R.id.iv_function).performClick();
        Await.until(() -> driver.guidesSeen.contains("0"));
        // Only module 0 is recorded.
        assertEquals(java.util.Collections.singleton("0"), driver.guidesSeen);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = (TextView) again.findViewById(R.id.name_tx);
        // The name showing means the profile is loaded; idling then runs anything queued, so a
        // guide would have been started by now.
        Await.until(() -> name.getText().toString().equals("张师傅"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(startedGuide("0"));
    }

    @Test
    public void messageHistoryListsTheMessagesPushedToTheDriver() throws Exception {
        server.pushMessage("1001", "明天早班");
        server.pushMessage("1001", "明早大雾，请提前出发");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_history_message).performClick();
        HistoryMessageActivity messages = Robolectric.buildActivity(HistoryMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the message pushed last.
        assertEquals("明早大雾，请提前出发", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void messageHistoryShowsTheSystemMessageGuideOnce() throws Exception {
        server.pushMessage("1001", "明天早班");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_history_message).performClick();
        NextScreen.of(main, HistoryMessageActivity.class);
        Intent[] guide = new Intent[1];
        Await.until(() -> (guide[0] = startedGuide("4")) != null);
        Robolectric.buildActivity(FunctionPresentationActivity.class, guide[0]).setup().get().findViewById(R.id.iv_function).performClick();
        Await.until(() -> driver.guidesSeen.contains("4"));
        assertTrue(driver.guidesSeen.contains("4"));

        // Opened a second time, after the guide was seen.
        main.findViewById(R.id.ll_history_message).performClick();
        ListView list = (ListView) NextScreen.of(main, HistoryMessageActivity.class).findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        // Idles after the list loads so a guide started with it would be queued before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(startedGuide("4"));
    }

    @Test
    public void teammatesListTheDriversOfTheSameCar() throws Exception {
        // Teammates share reponse_car; 1003 drives another car and the signed-in driver is not
        // listed, so 李师傅 is the only row.
        driver.profile.put("reponse_car", "粤B12345");
        DriverServer.Driver mate = server.addDriver("1002", "secret", "李师傅");
        mate.profile.put("reponse_car", "粤B12345");
        mate.profile.put("phone", "13900001111");
        server.addDriver("1003", "secret", "王师傅").profile.put("reponse_car", "粤B99999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_teammate).performClick();
        TeammateActivity teammates = Robolectric.buildActivity(TeammateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) teammates.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李师傅", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
}
