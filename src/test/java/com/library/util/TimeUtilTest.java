/*
 * Checks TimeUtil.getDisplayTime, which takes a now and a time and labels the time by how far it
 * lies behind that now.
 */
package com.library.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * clear zeroes seconds and milliseconds so times are exact; the month is given 1-based and
     * shifted to Calendar's 0-based form.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void displayTimeDependsOnTheAgeSeenFromTheServerClock() {
        Context context = RuntimeEnvironment.getApplication();
        long now = at(2024, 6, 15, 12, 0);
        // Under 60000 ms behind, or any time ahead of now, shows just now; exactly 60000 ms is 1
        // min ago.
        assertEquals("just now", TimeUtil.getDisplayTime(context, now, now - 59999));
        assertEquals("just now", TimeUtil.getDisplayTime(context, now, now + 120000));
        assertEquals("1 min ago", TimeUtil.getDisplayTime(context, now, now - 60000));
        // One ms under an hour still counts minutes; a full hour back on the same day switches to
        // the clock time.
        assertEquals("59 min ago", TimeUtil.getDisplayTime(context, now, at(2024, 6, 15, 11, 0) + 1));
        assertEquals("11:00", TimeUtil.getDisplayTime(context, now, at(2024, 6, 15, 11, 0)));
        // An earlier day shows month-day even when only 70 minutes back, and an earlier year shows
        // the full date.
        assertEquals("06-14", TimeUtil.getDisplayTime(context, at(2024, 6, 15, 0, 30), at(2024, 6, 14, 23, 20)));
        assertEquals("2023-12-31", TimeUtil.getDisplayTime(context, at(2024, 1, 1, 0, 30), at(2023, 12, 31, 23, 0)));
    }
}
