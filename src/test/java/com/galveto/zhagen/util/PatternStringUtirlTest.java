/*
 * Pins isMobileNum with one accepted number and three rejected ones: ten digits, a leading 2, and
 * a trailing letter.
 */
package com.galveto.zhagen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternStringUtirlTest {

	@Test
	public void onlyElevenDigitMobileNumbersPass() {
		assertTrue(PatternStringUtirl.isMobileNum("13812345678"));
		assertFalse(PatternStringUtirl.isMobileNum("1381234567"));
		assertFalse(PatternStringUtirl.isMobileNum("23812345678"));
		assertFalse(PatternStringUtirl.isMobileNum("1381234567a"));
	}
}
