package com.dortevo.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesComeBackUnderTheirType() {
        SPUtils.put(context, Prefs.CHATINDEX, 7);
        SPUtils.put(context, Prefs.HAS_ROBOT_ID, true);
        SPUtils.put(context, Prefs.PID, 42L);
        assertEquals(7, SPUtils.getInt(context, Prefs.CHATINDEX, 0));
        assertEquals(true, SPUtils.getBoolean(context, Prefs.HAS_ROBOT_ID, false));
        // getLong returns a boxed Long, hence Long.valueOf for the comparison.
        assertEquals(Long.valueOf(42L), SPUtils.getLong(context, Prefs.PID, 0L));
    }

    @Test
    public void nullIsStoredAsEmptyStringAndOtherTypesAsText() {
        // null is stored as "", so the default is not returned.
        SPUtils.put(context, Prefs.VISITORNAME, null);
        // A type with no typed setter is stored as its toString() text.
        SPUtils.put(context, Prefs.QUEUEBEAN, new StringBuilder("queue-3"));
        assertEquals("", SPUtils.getString(context, Prefs.VISITORNAME, "default"));
        assertEquals("queue-3", SPUtils.getString(context, Prefs.QUEUEBEAN, null));
    }

    @Test
    public void removeAndClearDropKeys() {
        SPUtils.put(context, Prefs.SESSION_ID, "s1");
        SPUtils.put(context, Prefs.ROOMID, "r1");
        SPUtils.remove(context, Prefs.SESSION_ID);
        assertFalse(SPUtils.contains(context, Prefs.SESSION_ID));
        SPUtils.clear(context);
        // clear drops every key, not only those put in this test.
        assertEquals(0, SPUtils.getAll(context).size());
    }
}
