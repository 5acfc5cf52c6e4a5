/*
 * Validation with regular expressions; both checks return false for null.
 */
package com.galveto.zhagen.util;

import java.util.regex.Pattern;

public class PatternStringUtirl {

	/** 11 位手机号 */
	public static boolean isMobileNum(String mobiles) {
		// E.g. 13812345678 passes, while a number starting with 12, or one with ten digits, fails.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/** 密码只含字母和数字 */
	public static boolean isPassWordNO(String password) {
		return password != null && Pattern.matches("^[A-Za-z0-9]+$", password);
	}
}
