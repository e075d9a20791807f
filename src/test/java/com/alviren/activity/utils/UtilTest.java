package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void jsonGettersGiveDefaultsForMissingKeysAndNullObjects() throws Exception {
        JSONObject object = new JSONObject("{\"a\":\"x\",\"n\":null,\"i\":\"7\",\"l\":1600000000000}");
        assertEquals("x", Util.getJSONObjectString(object, "a"));
        assertEquals("", Util.getJSONObjectString(object, "missing"));
        // JSON null comes back as the string "null", not as the empty default.
        assertEquals("null", Util.getJSONObjectString(object, "n"));
        assertEquals("", Util.getJSONObjectString(null, "a"));
        // A numeric string is parsed to an int, and missing keys give 0.
        assertEquals(7, Util.getJSONObjectInt(object, "i"));
        assertEquals(0, Util.getJSONObjectInt(object, "missing"));
        assertEquals(1600000000000L, Util.getJSONObjectLong(object, "l"));
        assertEquals(0L, Util.getJSONObjectLong(null, "l"));
        // Unparseable text gives null instead of throwing.
        assertNull(Util.getJSONObject("not json"));
        assertEquals(Arrays.asList("2024-03-01", "2024-03-02"), Util.jSONArrayTransitionListString(
                Util.getJSONArray(Util.getJSONObject("{\"date\":[\"2024-03-01\",\"2024-03-02\"]}"), "date").toString()));
        // A null object gives an empty array rather than null.
        assertEquals("[]", Util.getJSONArray(null, "date").toString());
    }

    @Test
    public void timestampsInSecondsBecomeDatesAndBadOnesBecomeEmpty() {
        TimeZone zone = TimeZone.getDefault();
        // Pinning the zone fixes the result: 1600000000 s is 12:26:40 UTC on 13 Sep 2020, so
        // 20:26:40 in GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // timestampTransition takes seconds, whereas dateToString below takes milliseconds
            // (1600000000000).
            assertEquals("2020-09-13", Util.timestampTransition("1600000000"));
            assertEquals("2020年09月13日", Util.timestampTransitionText("1600000000"));
            assertEquals("", Util.timestampTransition(""));
            // removeSymbol strips the dashes, space and colons, leaving 20200913202640.
            assertEquals("20200913202640", Util.removeSymbol(Util.dateToString(1600000000000L, "yyyy-MM-dd HH:mm:ss")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void calendarHelpersFollowCalendarMonthAndWeekday() {
        // March 2024 (month 2): 1st is a Friday, February has 29 days and ends on a Thursday.
        assertEquals(Calendar.FRIDAY, TimeUtils.getFirstDayOfWeekInMonth(2024, 2));
        assertEquals(Calendar.THURSDAY, TimeUtils.getLastDayOfWeekInLastMonth(2024, 2));
        assertEquals(29, TimeUtils.getLastDayOfLastMonth(2024, 2));
        assertEquals(Calendar.MONDAY, TimeUtils.getFirstDayOfWeekInNextMonth(2024, 2));
        // December rolls into January of the next year.
        assertEquals(Calendar.WEDNESDAY, TimeUtils.getFirstDayOfWeekInNextMonth(2024, 11));
    }
}
