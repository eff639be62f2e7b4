/*
 * Checks how DateUtils.INSTANCE reads and formats the server's "yyyy-MM-dd HH:mm:ss" time strings,
 * and the countdown label it builds relative to the current clock. Expected values are built with
 * the same pattern in the default time zone, so the results do not depend on where the test runs.
 */
package com.drabetro.cloud.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * Formats now plus the offset in the server's pattern; milliseconds are dropped, so the text
     * can be up to a second earlier than the exact target.
     */
    private static String in(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + millis);
    }

    @Test
    public void timesAreReadAsTheServerWritesThemAndAnUnreadableOneIsNow() throws Exception {
        // The expected value is parsed with the same pattern and default zone that the server text
        // uses.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 08:30:15").getTime();
        assertEquals(time, DateUtils.INSTANCE.getTime("2024-05-01 08:30:15"));
        // The display form keeps minutes and drops the seconds.
        assertEquals("2024-05-01 08:30", DateUtils.INSTANCE.getFormatDate("2024-05-01 08:30:15"));
        // Null, empty and non-date input must all come back as the current time, checked by
        // bracketing the call between two clock reads.
        for (String unreadable : new String[]{null, "", "明天"}) {
            long before = System.currentTimeMillis();
            long read = DateUtils.INSTANCE.getTime(unreadable);
            assertTrue(read >= before && read <= System.currentTimeMillis());
        }
    }

    @Test
    public void theCountdownCountsHoursWithinADayTomorrowWithinTwoAndTheDateBeyond() {
        Context context = RuntimeEnvironment.getApplication();
        // Any part of an hour counts as a whole one: 5 h 30 s ahead gives 6 hours, and 30 minutes
        // gives 1.
        assertEquals("6小时后结束", DateUtils.INSTANCE.getCourseCountDownStyleView(context, in(5 * HOUR + 30_000L)));
        assertEquals("1小时后结束", DateUtils.INSTANCE.getCourseCountDownStyleView(context, in(30 * 60_000L)));
        // 36 hours ahead is past one day but within two, so the tomorrow label is expected.
        assertEquals("明天结束", DateUtils.INSTANCE.getCourseCountDownStyleView(context, in(36 * HOUR)));
        // Beyond two days the label is the given time string unchanged plus the suffix.
        String later = in(72 * HOUR);
        assertEquals(later + "结束", DateUtils.INSTANCE.getCourseCountDownStyleView(context, later));
    }
}
