package com.alviren.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alviren.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhuCeLeiXingActivityTest {

    /** "Without a car" goes on to the ID card page as JoinMode HavaNoCar; the flow's 1001 closes the page. */
    @Test
    public void theChosenTypeGoesOnAsJoinModeAndTheFlowsEndClosesThePage() {
        ZhuCeLeiXingActivity activity = Robolectric.buildActivity(ZhuCeLeiXingActivity.class).setup().get();
        activity.findViewById(R.id.wuche_btn).performClick();
        // The page is started for a result because the returned code decides whether this page
        // closes.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IdentityCardActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("HavaNoCar", next.intent.getStringExtra("JoinMode"));
        // 1001 is passed as the result code, not the request code, and the page finishes on it.
        shadowOf(activity).receiveResult(next.intent, 1001, null);
        assertTrue(activity.isFinishing());
    }
}
