/*
 * Formats server timestamps given in seconds into fixed patterns, making a fresh SimpleDateFormat
 * for each call, and also gives current-date strings and an mm:ss countdown.
 */
package com.galveto.zhagen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。参数是服务器给的时间戳（秒）。
 */
public class TimeUtil {

	private static String format(String pattern, long seconds) {
		// Seconds are multiplied by 1000 into the milliseconds Date expects, and the default time
		// zone applies; a new formatter per call means no SimpleDateFormat, which is not
		// thread-safe, is shared.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 2017-09-14 15:30 */
	public static String getFormatTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** 2017.09.14（到期时间） */
	public static String getFormatDotTime(long time) {
		return format("yyyy.MM.dd", time);
	}

	/** 2017-09-14 15:30:20 */
	public static String getFormatTimeSec(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** 2017-09-14 */
	public static String getFormatEssenceTime(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 上次沟通：2017-09-14 */
	public static String getFormatQuestionTime(Long time) {
		// Unboxes the Long, so a null argument throws NullPointerException.
		return getFormatEssenceTime(time);
	}

	/** 带看时间：09月14日 15:30 */
	public static String getLookTime(long time) {
		return format("MM月dd日 HH:mm", time);
	}

	/** 2017年09月14日 */
	public static String getZhongWenTime(long time) {
		return format("yyyy年MM月dd日", time);
	}

	/** 今天：2017-09-14 */
	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 现在：2017-09-14 15:30（与 getFormatTime 同格式） */
	public static String getStringDateShorts() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 倒计时 mm:ss */
	public static String getSnatchTime(long seconds) {
		// E.g. 600 gives 10:00 and 65 gives 01:05; minutes are not wrapped into hours, so 6000
		// gives 100:00.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
