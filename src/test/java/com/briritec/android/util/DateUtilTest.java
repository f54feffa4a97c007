/*
 * Checks convertToLocalTime under a fixed default zone. The JVM's previous default is restored
 * after each test, so other tests keep their own zone.
 */
package com.briritec.android.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilTest {

    /**
     * Captured when the test instance is created, before the test changes the default.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void convertToLocalTimeMovesByTheOffsetInForceAtThatTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        long winter = 1704067200000L; // 2024-01-01T00:00Z
        long summer = 1719792000000L; // 2024-07-01T00:00Z

        // Berlin is one hour ahead in winter and two in summer, so the expected shifts are 3600000
        // and 7200000 ms.
        assertEquals(winter + 3600000L, DateUtil.convertToLocalTime(winter));
        assertEquals(summer + 7200000L, DateUtil.convertToLocalTime(summer));
    }
}
