package com.selnofen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the SDK's statistics report them
 */
public class TimeUtils {

	private static final String FORMAT_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";

	/** now, yyyyMMddHHmmss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** now, yyyy-MM-dd HH:mm:ss.SSS */
	public static String getCurrentTimeMillisecond() {
		return formatTime(System.currentTimeMillis());
	}

	public static String formatTime(long millis) {
		return new SimpleDateFormat(FORMAT_MILLIS, Locale.US).format(new Date(millis));
	}

	/** seconds from start to end, both as getCurrentTimeMillisecond gives them */
	public static String getTimeLength(String start, String end) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(FORMAT_MILLIS, Locale.US);
			long length = format.parse(end).getTime() - format.parse(start).getTime();
			return String.valueOf(length / 1000);
		} catch (ParseException e) {
			return "0";
		} catch (NullPointerException e) {
			return "0";
		}
	}
}
