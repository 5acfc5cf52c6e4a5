/*
 * Checks TimeUtil's formats for server timestamps given in seconds. The default zone is fixed so
 * the expected strings hold on any machine, and it is restored in finally.
 */
package com.galveto.zhagen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class TimeUtilTest {

	@Test
	public void serverSecondsAreFormattedAsTheScreensShowThem() {
		TimeZone old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			long t = 1505372400L; // 2017-09-14 15:00:00 in seconds
			assertEquals("2017-09-14 15:00", TimeUtil.getFormatTime(t));
			assertEquals("2017.09.14", TimeUtil.getFormatDotTime(t));
			assertEquals("2017-09-14 15:00:00", TimeUtil.getFormatTimeSec(t));
			// PaymentActivity's countdown, which ends at the "00:00" it sets on timeout
			assertEquals("14:59", TimeUtil.getSnatchTime(899));
			assertEquals("00:00", TimeUtil.getSnatchTime(0));
		} finally {
			TimeZone.setDefault(old);
		}
	}
}
