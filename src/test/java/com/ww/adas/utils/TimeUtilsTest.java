package com.ww.adas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {

    /**
     * Month is 1-based here and shifted to Calendar's 0-based; clear() drops the current
     * milliseconds so results are exact. Times are local to the default zone.
     */
    private static long local(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /** Alarm, heartbeat and GPS times show date and time; activation and expiry show the date. */
    @Test
    public void timesShowAsTheScreensWriteThem() {
        long t = local(2023, 5, 6, 7, 8, 9);
        assertEquals("2023-05-06 07:08:09", TimeUtils.getSimpleTime(t));
        assertEquals("2023-05-06", TimeUtils.getSimpleDate(t));
    }

    /** The detail screens show "permanent" when the platform end time is on or after 2030-01-01. */
    @Test
    public void expiryThresholdIsLocalMidnightOf2030() {
        long threshold = TimeUtils.getTimestamp("2030-01-01");
        assertEquals(local(2030, 1, 1, 0, 0, 0), threshold);
        // For whole longs, x < t + 1 means t >= x: midnight itself counts as permanent, one second
        // before does not.
        assertTrue(threshold < local(2030, 1, 1, 0, 0, 0) + 1);
        assertTrue(!(threshold < local(2029, 12, 31, 23, 59, 59) + 1));
    }

    /** The replay query refuses a span over 30 days: the span is counted in whole days. */
    @Test
    public void replaySpanCountsWholeDays() {
        long start = local(2023, 1, 1, 0, 0, 0);
        long day = 24 * 3600 * 1000L;
        // 30 days and 5 hours gives 30: the part day is dropped, not rounded up.
        assertEquals("30", TimeUtils.getStringPeriodDay(start, start + 30 * day + 5 * 3600 * 1000L));
        assertEquals("31", TimeUtils.getStringPeriodDay(start, start + 31 * day));
    }

    /** Distances go into the distance text with two decimals. */
    @Test
    public void distanceHasTwoDecimals() {
        assertEquals("1.24", TimeUtils.getDefaultDoubleFormat(1.236));
        assertEquals("0.50", TimeUtils.getDefaultDoubleFormat(0.5));
    }
}
