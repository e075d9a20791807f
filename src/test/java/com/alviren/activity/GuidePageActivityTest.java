package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    /** Entering stores this version under guidePage, so QiDongActivity opens the guide no more, and goes on to sign-in. */
    @Test
    public void enterStoresTheVersionQiDongReadsAndOpensSignIn() {
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        activity.findViewById(R.id.viewpager_guide_page);
        activity.findViewById(R.id.btn_enter).performClick();
        // Stored under guidePage in the text preferences; the default "" makes an unset key fail
        // the check.
        assertEquals("1.0", activity.getSharedPreferences("text", Context.MODE_PRIVATE).getString("guidePage", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Entering leads on to sign-in, DengLuActivity.
        assertEquals(DengLuActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes, so going back from sign-in does not return to it.
        assertTrue(activity.isFinishing());
    }
}
