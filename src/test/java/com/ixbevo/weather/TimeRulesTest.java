/*
 * Checks that DateUtil.getBetweenDays counts calendar days between two yyyyMMdd dates, including
 * across a leap day and with the dates reversed.
 */
package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;

import com.ixbevo.weather.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class TimeRulesTest {

    @Test
    public void daysBetweenTwoDatesOfAFormat() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        assertEquals(2, DateUtil.getBetweenDays("20200101", "20200103", format));
        // 2020 is a leap year, so 29 February to 1 March is one day.
        assertEquals(1, DateUtil.getBetweenDays("20200229", "20200301", format));
        assertEquals(-1, DateUtil.getBetweenDays("20200101", "20191231", format));
    }
}
