package com.alviren.activity.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.Album;
import com.alviren.activity.Await;
import com.alviren.activity.MainActivity;
import com.alviren.activity.R;
import com.alviren.activity.NewProcess;
import com.alviren.activity.NextScreen;
import com.alviren.activity.SignedIn;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Car management (menu 车辆管理): adding a car with its photos, editing it when turned down, its insurance, the default car, a faulty car. */
@RunWith(RobolectricTestRunner.class)
public class CarManageActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        // The setup is done through this driver record before any screen opens.
        driver.guidesSeen.add("0"); // the main screen's feature guide, seen before
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCarAddedWithItsPhotosIsListedShownAndEditedWhenTurnedDown() throws Exception {
        CarManageActivity manage = openFromMenu();
        manage.findViewById(R.id.iv_add).performClick();
        // Screens started for a result are not launched by themselves. Each one is built from its
        // intent, and its result is handed back by hand.
        ShadowActivity.IntentForResult toForm = next(manage);
        CarInfoActivity form = Robolectric.buildActivity(CarInfoActivity.class, toForm.intent).setup().get();
        text(form, R.id.et_name, "张师傅");
        form.findViewById(R.id.tv_next).performClick();
        // The brand is checked before any other field is.
        assertEquals("请选择品牌型号", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_brand).performClick();
        choose("选择车辆品牌", 0);
        // The model dialog opens only after a brand is chosen, so choose waits for it by its
        // title.
        choose("选择车辆型号", 1);
        form.findViewById(R.id.tv_color).performClick();
        choose("车辆颜色", 0);
        form.findViewById(R.id.tv_load).performClick();
        choose("核载人数", 0);
        form.findViewById(R.id.tv_power_type).performClick();
        choose("动力类型", 0);
        form.findViewById(R.id.tv_city).performClick();
        choose("选择省份", 0);
        // The city dialog follows the province dialog.
        choose("选择城市", 0);
        text(form, R.id.et_car_number, "川A12345");
        text(form, R.id.et_vin, "LSVAB1234567890");
        text(form, R.id.et_engine_number, "EN123456");
        for (int date : new int[] {R.id.tv_limited_date, R.id.tv_buy_car_date, R.id.tv_sali_start_date,
                R.id.tv_sali_end_date, R.id.tv_commercial_insurance_start_date, R.id.tv_commercial_insurance_end_date}) {
            // DatePicker months count from 0, so month 5 with day 1 is 1 June. The details show
            // 2026年06月01日.
            date(form, date, 2026, 5, 1);
        }
        form.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult toPhotos = next(form);
        CarPhotoActivity photos = Robolectric.buildActivity(CarPhotoActivity.class, toPhotos.intent).setup().get();
        for (int slot : new int[] {R.id.iv_driving_license_front, R.id.iv_driving_license_second_sheet,
                R.id.iv_driving_license_second_sheet_back, R.id.iv_car_side, R.id.iv_person_and_car, R.id.iv_sali,
                R.id.iv_commercial_insurance}) {
            // Every one of the seven slots is uploaded before next.
            upload(photos, slot);
        }
        photos.findViewById(R.id.tv_next).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The car is turned down on the server before the results come back, so the refreshed list
        // shows 未通过.
        server.reviewCar("川A12345", "未通过");
        // Results go back in the same order the stack closes: photos to form, then form to the
        // list.
        shadowOf(form).receiveResult(toPhotos.intent, shadowOf(photos).getResultCode(), null);
        shadowOf(manage).receiveResult(toForm.intent, shadowOf(form).getResultCode(), null);
        Await.until(() -> "未通过".contentEquals(rowText(manage, 0, R.id.tv_status)));
        assertEquals("川A12345", ((TextView) manage.findViewById(R.id.tv_car_number)).getText().toString());
        // Brand item 0 with model item 1 is listed as 大众朗逸.
        assertEquals("大众朗逸", ((TextView) manage.findViewById(R.id.tv_brand)).getText().toString());

        manage.findViewById(R.id.tv_more).performClick();
        ShadowActivity.IntentForResult toDetails = next(manage);
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, toDetails.intent).setup().get();
        TextView colour = (TextView) details.findViewById(R.id.tv_color);
        // The details fill in only once the server answers, hence the wait.
        Await.until(() -> "白色".contentEquals(colour.getText()));
        assertEquals("白色", colour.getText().toString());
        assertEquals("2026年06月01日", ((TextView) details.findViewById(R.id.tv_limited_date)).getText().toString());
        details.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult toEdit = next(details);
        CarInfoActivity edit = Robolectric.buildActivity(CarInfoActivity.class, toEdit.intent).setup().get();
        edit.findViewById(R.id.tv_color).performClick();
        // Colour item 1 is 黑色, where item 0 was 白色.
        choose("车辆颜色", 1);
        edit.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult toKeptPhotos = next(edit);
        CarPhotoActivity keptPhotos = Robolectric.buildActivity(CarPhotoActivity.class, toKeptPhotos.intent).setup().get();
        // On an edit, next is tapped with the stored photos kept and nothing new uploaded.
        keptPhotos.findViewById(R.id.tv_next).performClick();
        shadowOf(edit).receiveResult(toKeptPhotos.intent, shadowOf(keptPhotos).getResultCode(), null);
        shadowOf(details).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        shadowOf(manage).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), null);
        Await.until(() -> "黑色".contentEquals(((TextView) manage.findViewById(R.id.tv_color)).getText()));
        // An edited car goes back to 待审核.
        assertEquals("待审核", rowText(manage, 0, R.id.tv_status));
    }

    @Test
    public void aTurnedDownInsuranceIsSentAgainWithItsDates() throws Exception {
        server.addCar("1001", "川A12345");
        server.reviewCar("川A12345", "保单未通过");
        CarManageActivity manage = openFromMenu();
        // A turned-down insurance shows 修改保单 on its row.
        Await.until(() -> "修改保单".contentEquals(rowText(manage, 0, R.id.tv_guarantee)));
        row(manage, 0).findViewById(R.id.tv_guarantee).performClick();
        ShadowActivity.IntentForResult toInsurance = next(manage);
        InsuranceDetailsActivity insurance = Robolectric.buildActivity(InsuranceDetailsActivity.class, toInsurance.intent).setup().get();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // Save is tapped only after the loading dialog has closed, so the screen holds the
        // server's data.
        Await.until(() -> !loading.isShowing());
        insurance.findViewById(R.id.tv_save).performClick();
        // The compulsory insurance's start date is the first thing checked.
        assertEquals("请选择交强险开始日期", ShadowToast.getTextOfLatestToast());
        // Month 0 is January and month 11 is December, so each policy runs from 2026-01-01 to
        // 2026-12-31.
        date(insurance, R.id.tv_sali_start_date, 2026, 0, 1);
        date(insurance, R.id.tv_sali_end_date, 2026, 11, 31);
        date(insurance, R.id.tv_commercial_insurance_start_date, 2026, 0, 1);
        date(insurance, R.id.tv_commercial_insurance_end_date, 2026, 11, 31);
        insurance.findViewById(R.id.tv_save).performClick();
        Await.until(() -> insurance.isFinishing());
        shadowOf(manage).receiveResult(toInsurance.intent, shadowOf(insurance).getResultCode(), null);
        Await.until(() -> "待审核".contentEquals(rowText(manage, 0, R.id.tv_status)));
        assertEquals("待审核", rowText(manage, 0, R.id.tv_status));
    }

    @Test
    public void theCarMadeTheDefaultIsListedFirst() throws Exception {
        server.addCar("1001", "川A11111");
        server.addCar("1001", "川A22222");
        CarManageActivity manage = openFromMenu();
        // Cars are listed in the order they were added, until a default is set.
        ShadowActivity.IntentForResult toDetails = secondCar(manage);
        TextView first = (TextView) manage.findViewById(R.id.tv_car_number);
        assertEquals("川A11111", first.getText().toString());
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, toDetails.intent).setup().get();
        details.findViewById(R.id.tv_default_vehicle).performClick();
        Await.until(() -> details.isFinishing());
        shadowOf(manage).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), null);
        Await.until(() -> "川A22222".contentEquals(first.getText()));
        assertEquals("川A22222", first.getText().toString());
    }

    @Test
    public void aCarReportedFaultyIsListedSoAndTheDefaultStays() throws Exception {
        server.addCar("1001", "川A11111");
        server.addCar("1001", "川A22222");
        CarManageActivity manage = openFromMenu();
        ShadowActivity.IntentForResult toDetails = secondCar(manage);
        TextView first = (TextView) manage.findViewById(R.id.tv_car_number);
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, toDetails.intent).setup().get();
        details.findViewById(R.id.tv_fault_vehicle).performClick();
        Await.until(() -> details.isFinishing());
        shadowOf(manage).receiveResult(toDetails.intent, shadowOf(details).getResultCode(), null);
        // Only the second row turns 故障; the first row, the default, stays put.
        Await.until(() -> "故障".contentEquals(rowText(manage, 1, R.id.tv_status)));
        assertEquals("故障", rowText(manage, 1, R.id.tv_status));
        assertEquals("川A11111", first.getText().toString());
    }

    /** car management, opened from the side menu's 车辆管理 */
    private static CarManageActivity openFromMenu() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_car_manage).performClick();
        return NextScreen.of(main, CarManageActivity.class);
    }

    /** the details the second car's row opens, once the list shows */
    private static ShadowActivity.IntentForResult secondCar(CarManageActivity manage) throws InterruptedException {
        // An empty car number means the list has not loaded yet.
        Await.until(() -> ((TextView) manage.findViewById(R.id.tv_car_number)).length() > 0);
        shadowOf((ListView) manage.findViewById(R.id.mListView)).performItemClick(1);
        return next(manage);
    }

    /** the screen the activity starts next, once it has (after a server's answer) */
    private static ShadowActivity.IntentForResult next(Activity activity) throws InterruptedException {
        // peek leaves the started screen in place for get to take, and get removes it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** picks an item of the list dialog with that title, once it shows */
    private static void choose(String title, int item) throws InterruptedException {
        // There may be no dialog yet, or the previous one may still be the latest, so the title
        // has to match too.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void date(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based, as in DatePicker.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback fill in the field before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void text(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** picks a photo from the album for a slot and sends it as it is shown (compressed), once uploaded */
    private static void upload(CarPhotoActivity activity, int slot) throws Exception {
        activity.findViewById(slot).performClick();
        // Item 1 of the source dialog is the album; its result is the album's photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(next(activity).intent, Activity.RESULT_OK, new Intent().setData(Album.photo()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_sure).performClick();
        ImageView view = (ImageView) activity.findViewById(slot);
        // The slot shows a BitmapDrawable once the upload has finished.
        Await.until(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(BitmapDrawable.class, view.getDrawable().getClass());
    }

    private static android.view.View row(CarManageActivity manage, int position) {
        ListView list = (ListView) manage.findViewById(R.id.mListView);
        return list.getAdapter().getView(position, null, list);
    }

    private static CharSequence rowText(CarManageActivity manage, int position, int field) {
        ListView list = (ListView) manage.findViewById(R.id.mListView);
        // Returns "" while the row does not exist yet, so the waits can poll before the list
        // loads.
        return list.getAdapter().getCount() <= position ? "" : ((TextView) row(manage, position).findViewById(field)).getText();
    }
}
