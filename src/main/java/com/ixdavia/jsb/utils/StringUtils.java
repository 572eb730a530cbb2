package com.ixdavia.jsb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * 秒级时间戳转成 yyyy-MM-dd HH:mm:ss
     */
    public static String TimeStamp2Date(String timestamp) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * 秒级时间戳转成 yyyy-MM-dd
     */
    public static String TimeString2Date(String timestamp) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转成 刚刚、x分钟前、x小时前、昨天、x天前，更早的显示日期
     */
    public static String friendly_time(String sdate) {
        Date time;
        try {
            time = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(sdate);
        } catch (ParseException e) {
            return sdate;
        }
        long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 2 * 24 * 60) {
            return "昨天";
        } else if (minutes < 10 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat(DATE, Locale.CHINA).format(time);
    }

    /**
     * 毫秒时长转成 时:分:秒
     */
    public static String formatMills(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
