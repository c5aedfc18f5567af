package com.ww.adas.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and number texts of the screens. Times are epoch milliseconds shown in the phone's time
 * zone.
 */
public class TimeUtils {

    /**
     * Long arithmetic, so hours * HOUR cannot overflow int: 1000 hours is 3,600,000,000 ms.
     */
    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;

    /** "yyyy-MM-dd HH:mm:ss", e.g. alarm, heartbeat and GPS times. */
    public static String getSimpleTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** "yyyy-MM-dd", e.g. activation and expiry dates. */
    public static String getSimpleDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getSimpleTimeFull(long millis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    /** Local midnight of a "yyyy-MM-dd" date in milliseconds, or 0 when the text is no date. */
    public static long getTimestamp(String date) {
        try {
            // Parsing uses the phone's time zone, and stops after the date, so trailing text is
            // ignored. The default lenient parser rolls out-of-range fields over instead of
            // failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            // 0 stands for "no date", the same value as the epoch itself.
            return 0;
        }
    }

    public static long getMillisFromHour(int hours) {
        return hours * HOUR;
    }

    /** The whole days from start to end, as text: 30 days and 5 hours give "30". */
    public static String getStringPeriodDay(long startMillis, long endMillis) {
        // Division truncates toward zero, so 1.5 days gives "1" and -1.5 days gives "-1".
        return String.valueOf((endMillis - startMillis) / DAY);
    }

    /** Two decimals with a dot: 1.236 gives "1.24". */
    public static String getDefaultDoubleFormat(double value) {
        // US symbols keep the dot in every locale. DecimalFormat rounds half-even, so 0.125 gives
        // "0.12".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps digits ASCII; the time zone is the phone's.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
