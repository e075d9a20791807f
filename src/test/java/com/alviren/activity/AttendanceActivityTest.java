package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.view.CalendarScheduleView;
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

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** Attendance from the side menu's 考勤: next month's schedule, its setting, rest and leave requests and their list. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;
    private final LocalDate nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1);

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
        // The screens read the driver's id and work status from the "text" preferences, so they
        // are set before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).edit()
                .putString("work_stauts", "收车").putString("driver_id", driver.driverId).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AttendanceActivity openFromMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.attendance_btn).performClick();
        return NextScreen.of(main, AttendanceActivity.class);
    }

    /** the page of next month (the second of the screen's two) */
    private static View nextMonthPage(FragmentActivity screen) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(1);
        return page.getView();
    }

    private static CalendarScheduleView calendar(View page) {
        return (CalendarScheduleView) page.findViewById(R.id.csv_doctor_schedule);
    }

    /** the status the calendar shows for a day, null when it has none */
    private static String shown(View page, LocalDate date) {
        // Days are matched by their ISO text, as LocalDate.toString gives it (yyyy-MM-dd).
        for (AttendanceInfo.DataBean day : calendar(page).getmList()) {
            if (day.getDate().equals(date.toString())) {
                return day.getStatus();
            }
        }
        return null;
    }

    /** taps a day of next month on the calendar as the user does (the view lays its days out on drawing) */
    private void tap(View page, LocalDate date) {
        CalendarScheduleView view = calendar(page);
        // At 700 px wide, each of the 7 columns is 100 px, which the x and y below rely on.
        // Drawing comes before the touch because the view places its days while drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 700);
        view.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
        int firstWeekday = nextMonth.getDayOfWeek().getValue() % 7 + 1; // as Calendar.DAY_OF_WEEK, Sunday 1
        // This is the zero-based cell of the day in a grid whose columns start on Sunday. Example:
        // the 15th of a month starting on Wednesday (firstWeekday 4) is cell 17, row 3, column 3,
        // so the tap lands at (350, 350).
        int cell = date.getDayOfMonth() + firstWeekday - 2;
        // The +1 skips the top row. A month starting on Sunday is placed one row further down, as
        // the view lays it out.
        int row = cell / 7 + 1 + (firstWeekday == 1 ? 1 : 0), column = cell % 7;
        float x = column * 100 + 50, y = row * 100 + 50;
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same time and point, so the view sees a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void press(View page, int radio) {
        View button = page.findViewById(radio);
        // The button is left pressed, as a real touch would leave it, before the click.
        button.setPressed(true);
        button.performClick();
    }

    private static LocalDate nth(LocalDate month, DayOfWeek day, int n) {
        // Example: n 2 with TUESDAY gives the month's second Tuesday.
        return month.with(TemporalAdjusters.dayOfWeekInMonth(n, day));
    }

    @Test
    public void restAndLeaveAreGrantedWithinTheMonthsRulesRefusedPastThemAndListed() throws Exception {
        server.arrange("1001", "1"); // Monday to Friday 早班, weekends off
        // With one leave allowed, the second leave request of the month below is refused.
        driver.leaves = 1;
        AttendanceActivity screen = openFromMenu();
        View page = nextMonthPage(screen);
        LocalDate monday = nth(nextMonth, DayOfWeek.MONDAY, 1), saturday = nth(nextMonth, DayOfWeek.SATURDAY, 1);
        LocalDate tuesday = nth(nextMonth, DayOfWeek.TUESDAY, 2), wednesday = nth(nextMonth, DayOfWeek.WEDNESDAY, 2);
        // Waits for the schedule to load, which comes from a server thread.
        Await.until(() -> shown(page, monday) != null);
        assertEquals("工作", shown(page, monday));
        tap(page, monday);
        assertEquals("07:00-11:00  13:00-17:00", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());

        press(page, R.id.restGroupID); // Monday off, in exchange for Saturday
        // The rest dialog lists the days that can be worked in exchange. Picking the Saturday
        // swaps it with the Monday.
        ListView restDays = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mListView);
        for (int i = 0; i < restDays.getAdapter().getCount(); i++) {
            if (((AttendanceInfo.DataBean) restDays.getAdapter().getItem(i)).getDate().equals(saturday.toString())) {
                restDays.performItemClick(null, i, i);
            }
        }
        tap(page, tuesday);
        press(page, R.id.leaveGroupID); // all of Tuesday's periods, as the dialog ticks them
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait below compares lists by reference, so only a newly loaded list counts, not
        // edits to this one.
        java.util.List<AttendanceInfo.DataBean> asked = calendar(page).getmList();
        screen.findViewById(R.id.tv_apply).performClick();
        Await.until(() -> calendar(page).getmList() != asked); // granted, and the schedule loaded again
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("休息", shown(page, monday));
        assertEquals("工作", shown(page, saturday));
        assertEquals("请假", shown(page, tuesday));

        tap(page, wednesday); // a second leave in the month, past the driver's one
        press(page, R.id.leaveGroupID);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.tv_apply).performClick();
        // The refusal names next month's number, for example 3 for March.
        String refused = nextMonth.getMonthValue() + "月只能申请1次请假";
        Await.until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // Await gives up silently after its time, so this assert is what fails when the answer
        // never came.
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_attendance_set_list).performClick();
        AttendanceSetListActivity list = NextScreen.of(screen, AttendanceSetListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.mListView);
        // The footer is counted among the adapter's rows, so more than 1 + footers means both
        // settings arrived.
        Await.until(() -> rows.getAdapter().getCount() > 1 + rows.getFooterViewsCount());
        assertEquals(2 + rows.getFooterViewsCount(), rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 2); // the load-more footer's row, past the two settings
        // The footer row opens no details screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(null, 0, 0);
        AttendanceDetailsActivity details = NextScreen.of(list, AttendanceDetailsActivity.class);
        assertEquals("请假", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("时段：" + tuesday + "  07:00至11:00  13:00至17:00",
                ((TextView) details.findViewById(R.id.tv_time_frame)).getText().toString());
        assertEquals("审批状态：已通过", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
    }

    /** opens the setting screen from a driver's empty schedule and hands its result back as the system does */
    private AttendanceSetActivity openSetting(AttendanceActivity screen) throws Exception {
        // This toast means the driver has no schedule yet, which is what makes the setting screen
        // reachable this way.
        Await.until(() -> "暂无出勤数据，请先设置出勤".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_set).performClick();
        return NextScreen.of(screen, AttendanceSetActivity.class);
    }

    /** the dialog with that title, once a server answer has opened it */
    private static AlertDialog dialog(String title) throws Exception {
        // String.valueOf also covers a dialog with no title.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The result is handed to the screen by hand, with the setting's result code, as the system
     * would deliver it.
     */
    private static void setAndReturn(AttendanceActivity screen, AttendanceSetActivity setting) throws Exception {
        setting.findViewById(R.id.tv_confirm).performClick();
        // The setting screen finishes only after the server has accepted the schedule.
        Await.until(setting::isFinishing);
        assertEquals("出勤设置成功", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(new Intent(screen, AttendanceSetActivity.class), shadowOf(setting).getResultCode(), null);
    }

    @Test
    public void scheduleIsSetFromATemplate() throws Exception {
        AttendanceActivity screen = openFromMenu();
        AttendanceSetActivity setting = openSetting(screen);
        setting.findViewById(R.id.ll_attendance_template).performClick();
        // Index 1 is the second template in the list.
        shadowOf(dialog("选择出勤模板")).clickOnItem(1); // 做六休一（晚班）
        TextView template = (TextView) setting.findViewById(R.id.tv_attendance_template);
        Await.until(() -> template.length() > 0);
        assertEquals("做六休一（晚班）", template.getText().toString());
        setAndReturn(screen, setting);

        View page = nextMonthPage(screen);
        LocalDate saturday = nth(nextMonth, DayOfWeek.SATURDAY, 1), sunday = nth(nextMonth, DayOfWeek.SUNDAY, 1);
        Await.until(() -> shown(page, saturday) != null);
        assertEquals("工作", shown(page, saturday));
        assertEquals("休息", shown(page, sunday));
        tap(page, saturday);
        assertEquals("15:00-19:00  20:00-23:30", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());
    }

    @Test
    public void scheduleIsSetDayByDayFromAChosenShift() throws Exception {
        AttendanceActivity screen = openFromMenu();
        AttendanceSetActivity setting = openSetting(screen);
        setting.findViewById(R.id.ll_class_select).performClick();
        ((ListView) dialog("选择班次").findViewById(R.id.mListView)).performItemClick(null, 0, 0); // 早班
        // The setting screen has its own pages; its second is next month.
        View page = nextMonthPage(setting);
        LocalDate first = nextMonth, second = nextMonth.plusDays(1);
        tap(page, first); // 上班 is chosen at first
        page.findViewById(R.id.restGroupID).performClick();
        tap(page, second);
        setAndReturn(screen, setting);

        // After the result the screen loads its schedule again, so the wait below is for that
        // load.
        View shown = nextMonthPage(screen);
        Await.until(() -> shown(shown, first) != null);
        assertEquals("工作", shown(shown, first));
        assertEquals("休息", shown(shown, second));
        tap(shown, first);
        assertEquals("07:00-11:00  13:00-17:00", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());
    }
}
