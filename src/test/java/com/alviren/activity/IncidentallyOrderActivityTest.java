package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncidentallyOrderActivityTest {

    /** The mode button's page offers the real-time and the booked mode, the second tab turning to the second. */
    @Test
    public void offersTheRealTimeAndTheBookedOrderMode() {
        IncidentallyOrderActivity activity = Robolectric.buildActivity(IncidentallyOrderActivity.class).setup().get();
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, viewPager.getAdapter().getCount());
        activity.findViewById(R.id.yuyue_btn).performClick();
        assertEquals(1, viewPager.getCurrentItem());
    }
}
