/*
 * Date arithmetic done through a Calendar in the default time zone, plus a shift of epoch
 * milliseconds by that zone's offset.
 */
package com.briritec.android.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

    public static Date addDays(Date date, int days) {
        // Days are added as calendar days, so across a daylight-saving change one added day can be
        // 23 or 25 hours long.
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addSeconds(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    /**
     * Moves the time by the default time zone's offset at that time.
     */
    public static long convertToLocalTime(long time) {
        // getOffset includes daylight saving in force at that instant. In Berlin it gives +3600000
        // in January and +7200000 in July.
        return time + TimeZone.getDefault().getOffset(time);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
