package com.ixdavia.jsb.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StringUtilsTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void timestampsInSecondsBecomeDateText() {
        assertEquals("2016-11-10 16:00:00", StringUtils.TimeStamp2Date("1478764800"));
        assertEquals("2016-11-10", StringUtils.TimeString2Date("1478764800"));
        assertEquals("01:02:03", StringUtils.formatMills(3723000L));
    }

    @Test
    public void friendlyTimeSaysHowLongAgo() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + (now - 10))));
        assertEquals("5分钟前", StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + (now - 5 * 60 - 10))));
        assertEquals("2小时前", StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + (now - 2 * 3600 - 10))));
        assertEquals("昨天", StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + (now - 30 * 3600))));
        assertEquals("3天前", StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + (now - 3 * 86400 - 10))));
        assertEquals("2016-11-10", StringUtils.friendly_time("2016-11-10 16:00:00"));
    }
}
