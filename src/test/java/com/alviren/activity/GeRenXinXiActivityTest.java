package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's own data, as driver_info gives it DES-encoded, with the phone number masked; the avatar picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class GeRenXinXiActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
        driver.profile.put("phone", "13812345678");
        driver.profile.put("register_city", "成都");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDriversDataWithTheMiddleOfThePhoneHidden() throws Exception {
        GeRenXinXiActivity activity = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name_tx);
        // Waits until the name from driver_info is shown; before the answer arrives the field
        // holds something else.
        Await.until(() -> !(!"张师傅".contentEquals(name.getText())));
        assertEquals("张师傅", name.getText().toString());
        // The 11 digits 13812345678 keep the first four and the last three with four stars
        // between: 1381 + **** + 678.
        assertEquals("1381****678", ((TextView) activity.findViewById(R.id.phone_tx)).getText().toString());
        assertEquals("成都", ((TextView) activity.findViewById(R.id.register_city_tx)).getText().toString());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedForTheDriverAndShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xinxi_btn).performClick();
        GeRenXinXiActivity activity = NextScreen.of(main, GeRenXinXiActivity.class);
        ImageView avatar = (ImageView) activity.findViewById(R.id.profile_image);
        avatar.performClick();
        // Item 1 of the avatar dialog is the album; the next lines check that it asked for
        // ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Hands back a photo URI as the album would after a pick.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Album.photo()));
        // Upload and decoding finish after the result is delivered, so the avatar changes later.
        Await.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // The server keeps the uploaded picture under this driver's head_portrait.
        assertNotNull(driver.profile.get("head_portrait"));
    }

    @Test
    public void anAlbumPickThatIsNoLongerThereIsReportedMissing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.xinxi_btn).performClick();
        GeRenXinXiActivity activity = NextScreen.of(main, GeRenXinXiActivity.class);
        activity.findViewById(R.id.profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/999")));
        // No wait before this check: the missing picture is reported before receiveResult returns.
        assertEquals("图片不存在，请重试", ShadowToast.getTextOfLatestToast());
    }
}
