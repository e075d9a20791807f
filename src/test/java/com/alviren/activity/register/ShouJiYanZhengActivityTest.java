package com.alviren.activity.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.Await;
import com.alviren.activity.DengLuActivity;
import com.alviren.activity.DiZhiJianSuoActivity;
import com.alviren.activity.MainActivity;
import com.alviren.activity.NextScreen;
import com.alviren.activity.R;
import com.alviren.activity.SignedIn;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Sign-up by phone from the sign-in screen's register link, and a driver's repair of missing data, against DriverServer. */
@RunWith(RobolectricTestRunner.class)
public class ShouJiYanZhengActivityTest {
    private static final String PHONE = "13900001111";
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the process; every test has its own external storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        // This place is what the address search for 天府 finds.
        server.addPlace("成都", "天府广场", 30.6574, 104.0658);
        // Camera and storage are granted up front, so no permission request gets in the way of the
        // photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** taps a photo, takes it with the camera (拍照 where the screen asks) and waits for its upload */
    private static void photo(Activity screen, Runnable tap, boolean choose, BooleanSupplier uploaded) throws Exception {
        tap.run();
        if (choose) {
            // Item 0 is 拍照.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera is not run; the test writes the picture to the requested output itself, with
        // the URI's path taken under external storage.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath()))) {
            // A 640×480 JPEG at quality 100 stands for the photo.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Await.until(uploaded);
    }

    private static BooleanSupplier says(Activity screen, int id, String text) {
        return () -> text.equals(((TextView) screen.findViewById(id)).getText().toString());
    }

    /** the ID card's number and its three photos */
    private static void idCard(IdentityCardActivity idCard) throws Exception {
        text(idCard, R.id.et_identity_card_number, "51010519900101123X");
        photo(idCard, () -> idCard.findViewById(R.id.iv_identity_card_discern).performClick(), true,
                says(idCard, R.id.tv_identity_hint, "上传成功"));
        photo(idCard, () -> idCard.findViewById(R.id.iv_identity_card_contrary).performClick(), true,
                says(idCard, R.id.tv_contrary_hint, "上传成功"));
        photo(idCard, () -> {
            idCard.findViewById(R.id.iv_identity_card_hand).performClick();
            // The hand-held photo first shows a notice, which has to be confirmed before the
            // source dialog appears.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }, true, says(idCard, R.id.tv_hand_hint, "上传成功"));
    }

    @Test
    public void aNewPhoneSignsUpFromTheRegisterLinkThroughAWrongCodeToTheEnd() throws Exception {
        DengLuActivity signIn = Robolectric.buildActivity(DengLuActivity.class).setup().get();
        signIn.findViewById(R.id.zhuce_btn).performClick();
        ShouJiYanZhengActivity verify = NextScreen.of(signIn, ShouJiYanZhengActivity.class);
        text(verify, R.id.shouji_ex, PHONE);
        verify.findViewById(R.id.dx_btn).performClick();
        Await.until(() -> server.register.codes.containsKey(PHONE));
        String code = server.register.codes.get(PHONE);
        ((CheckBox) verify.findViewById(R.id.cb_take)).setChecked(true);
        // Adding one modulo 1000000 and padding to six digits always gives a different code, e.g.
        // 123456 → 123457 and 999999 → 000000.
        text(verify, R.id.yanzheng_ex, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        verify.findViewById(R.id.dl_btn).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        text(verify, R.id.yanzheng_ex, code);
        verify.findViewById(R.id.dl_btn).performClick();

        ZhuCeLeiXingActivity type = NextScreen.of(verify, ZhuCeLeiXingActivity.class);
        type.findViewById(R.id.youche_btn).performClick();
        IdentityCardActivity idCard = NextScreen.of(type, IdentityCardActivity.class);
        text(idCard, R.id.et_name, "李新");
        idCard(idCard);
        idCard.findViewById(R.id.et_city).performClick(); // the city list came while the photos went up
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview)).performItemClick(0);
        // Idling applies the chosen city before the address is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        idCard.findViewById(R.id.tv_address).performClick();
        DiZhiJianSuoActivity search = NextScreen.of(idCard, DiZhiJianSuoActivity.class);
        text(search, R.id.shuru_ed, "天府");
        search.findViewById(R.id.sousuo_btn).performClick();
        ListView places = (ListView) search.findViewById(R.id.listview);
        Await.until(() -> places.getAdapter() != null);
        shadowOf(places).performItemClick(0);
        // The search hands back RESULT_CANCELED; NowAddress is still asserted below as 天府广场.
        shadowOf(idCard).receiveResult(search.getIntent(), Activity.RESULT_CANCELED, null);
        idCard.findViewById(R.id.btn_next).performClick();

        DrivingLicenceActivity licence = NextScreen.of(idCard, DrivingLicenceActivity.class);
        // The driving licence's photos go straight to the camera, with no source dialog.
        photo(licence, () -> licence.findViewById(R.id.iv_driving_licence).performClick(), false,
                says(licence, R.id.tv_driving_licence_hint, "上传成功"));
        photo(licence, () -> licence.findViewById(R.id.iv_driving_licence_subsidiary).performClick(), false,
                says(licence, R.id.tv_subsidiary_hint, "上传成功"));
        licence.findViewById(R.id.btn_next).performClick();

        DrivingPermitActivity permit = NextScreen.of(licence, DrivingPermitActivity.class);
        photo(permit, () -> permit.findViewById(R.id.iv_driving_permit).performClick(), true,
                says(permit, R.id.tv_hint_driving_permit, "上传成功"));
        photo(permit, () -> permit.findViewById(R.id.iv_driving_permit_subsidiary).performClick(), true,
                says(permit, R.id.tv_hint_subsidiary, "上传成功"));
        permit.findViewById(R.id.et_brand_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Await.until(() -> "选择车辆型号".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        permit.findViewById(R.id.et_car_color).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        text(permit, R.id.et_lsnum, "A12345");
        text(permit, R.id.et_power_type, "非电动车");
        text(permit, R.id.et_name, "李新");
        text(permit, R.id.et_load_number, "5人");
        text(permit, R.id.et_limited_date, "2026-05-01");
        text(permit, R.id.et_engineno, "E123456");
        text(permit, R.id.et_frameno, "LSVAB1234567");
        text(permit, R.id.et_first_buy_date, "2020-05-01");
        text(permit, R.id.et_attribution, "成都");
        permit.findViewById(R.id.btn_next).performClick();
        // The plate's prefix is checked before the other fields are.
        assertEquals("请选择车牌号码前缀", ShadowToast.getTextOfLatestToast());
        permit.findViewById(R.id.prefix).performClick();
        RecyclerView prefixes = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.id_recyclerview);
        // The RecyclerView needs a layout pass before its view holders can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // Prefix position 5 with A12345 makes 川A12345.
        prefixes.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_content).performClick();
        permit.findViewById(R.id.btn_next).performClick();

        PhotoAllActivity photos = NextScreen.of(permit, PhotoAllActivity.class);
        ListView rows = (ListView) photos.findViewById(R.id.listview);
        for (int row = 0; row < 5; row++) {
            // The toast count is taken before the tap; a new toast marks that row's upload as
            // done.
            int shown = ShadowToast.shownToastCount(), at = row;
            photo(photos, () -> {
                shadowOf(rows).performItemClick(at);
                if (at == 3) { // the commercial insurance's notice can be confirmed after its countdown
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }, false, () -> ShadowToast.shownToastCount() > shown);
        }
        // The start and end dates of rows 3 and 4 in turn: i / 2 picks the row, i % 2 picks start
        // or end.
        String[] dates = {"2025-06-01", "2026-05-31", "2025-06-01", "2026-05-31"};
        for (int i = 0; i < 4; i++) {
            // The rows are laid out again before each pick, so getChildAt finds the row's current
            // view.
            shadowOf(rows).populateItems();
            rows.getChildAt(3 + i / 2).findViewById(i % 2 == 0 ? R.id.et_start_date : R.id.et_end_date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            String[] ymd = dates[i].split("-");
            // Months in the strings run from 1, so 1 is subtracted for the picker.
            picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        photos.findViewById(R.id.xiayibu_btn).performClick();
        Await.until(photos::isFinishing);

        assertEquals("注册完成！请等待资料审核通知！谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, shadowOf(photos).getResultCode());
        Map<String, String> registered = server.register.registered.get(PHONE);
        assertEquals("李新", registered.get("DriverName"));
        assertEquals("51010519900101123X", registered.get("Idcard"));
        assertEquals("天府广场", registered.get("NowAddress"));
        assertEquals("川A12345", registered.get("CarNumber"));
        assertEquals("大众朗逸", registered.get("CarName"));
        // The 2026-05-31 is row 3's end date.
        assertEquals("2026-05-31", registered.get("accidentsSafeEnd"));
        assertEquals("HavaACar", registered.get("JoinMode"));
        assertEquals("白色", registered.get("CarColor"));
    }

    /** 补交资料's 现在提交 fetches the driver's registration by the phone; with the ID card on file the dialog stops */
    @Test
    public void aDriverWithoutIdCardRepairsItFromTheDialogWhichThenStops() throws Exception {
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        // The registration is fetched by this phone.
        driver.profile.put("phone", "13812345678");
        driver.profile.put("phone2", "13812345678");
        driver.profile.put("register_city", "成都");
        driver.profile.put("home_address", "天府广场");
        // The main screen reads driver_id from the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).edit()
                .putString("driver_id", driver.driverId).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Exactly one repair dialog must show for a driver whose ID card is missing.
        Await.until(() -> repairDialogs().size() == 1);
        repairDialogs().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        IdentityCardActivity idCard = NextScreen.of(main, IdentityCardActivity.class);
        assertEquals("张师傅", ((TextView) idCard.findViewById(R.id.et_name)).getText().toString());
        // The address is prefilled from the home_address set above.
        assertEquals("天府广场", ((TextView) idCard.findViewById(R.id.tv_address)).getText().toString());
        idCard(idCard);
        idCard.findViewById(R.id.btn_next).performClick();
        NextScreen.of(idCard, DrivingLicenceActivity.class);
        // The number is stored under the driver's phone from the profile.
        assertEquals("51010519900101123X", server.register.registered.get("13812345678").get("Idcard"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the side menu hides its 资料补齐 entry once driver_info says the data is complete
        Await.until(() -> again.findViewById(R.id.ll_data).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.ll_data).getVisibility());
        // The second main screen shows no new repair dialog, so the count stays at one.
        assertEquals(1, repairDialogs().size());
    }

    /** the 补交资料 dialogs shown so far */
    private static List<AlertDialog> repairDialogs() {
        // Every dialog shown so far is searched, so one left showing by an earlier screen is
        // counted too.
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "补交资料".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                shown.add((AlertDialog) d);
            }
        }
        return shown;
    }
}
