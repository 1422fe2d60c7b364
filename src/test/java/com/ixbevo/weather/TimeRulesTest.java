package com.ixbevo.weather;

import static org.junit.Assert.assertEquals;

import com.ixbevo.BeeFramework.Utils.TimeUtil;
import com.ixbevo.weather.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class TimeRulesTest {

    @Test
    public void daysBetweenTwoDatesOfAFormat() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        assertEquals(2, DateUtil.getBetweenDays("20200101", "20200103", format));
        assertEquals(1, DateUtil.getBetweenDays("20200229", "20200301", format));
        assertEquals(-1, DateUtil.getBetweenDays("20200101", "20191231", format));
    }

    @Test
    public void shortDateAndWeekday() {
        assertEquals("10/9", TimeUtil.getShortDate("2014-10-09"));
        assertEquals("20141009", TimeUtil.getShortDate("20141009"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        assertEquals(week[yesterday.get(Calendar.DAY_OF_WEEK) - 1], TimeUtil.getWeek(-1));
    }
}
