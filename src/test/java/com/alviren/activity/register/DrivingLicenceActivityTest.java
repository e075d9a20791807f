package com.alviren.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DrivingLicenceActivityTest {

    /** With both pages uploaded before, a driver with a car goes on to the vehicle licence (request 8); its 1001 is passed up. */
    @Test
    public void uploadedPagesLeadACarOwnerToTheVehicleLicenceAndTheFlowsEndIsPassedUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Both pages are marked uploaded the way the screen reads them, encoded with DesUtil.
        // commit writes them before the activity is built.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("DrivingFront", DesUtil.encode(app, "1"))
                .putString("DrivingAttachment", DesUtil.encode(app, "1")).commit();
        DrivingLicenceActivity activity = Robolectric.buildActivity(DrivingLicenceActivity.class,
                new Intent().putExtra("JoinMode", "HavaACar")).setup().get();
        assertEquals("已上传", ((TextView) activity.findViewById(R.id.tv_subsidiary_hint)).getText().toString());
        activity.findViewById(R.id.btn_next).performClick();
        // No wait is needed here: the next screen starts on the tap itself, without a server
        // answer.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DrivingPermitActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("HavaACar", next.intent.getStringExtra("JoinMode"));
        // Request 8 is how the screen knows the vehicle licence's result when it comes back.
        assertEquals(8, next.requestCode);
        shadowOf(activity).receiveResult(next.intent, 1001, null);
        // The 1001 from the vehicle licence is passed up unchanged, and the screen finishes.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
