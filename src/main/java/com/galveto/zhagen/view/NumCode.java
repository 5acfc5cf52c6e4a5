/*
 * Keeps one NumCode, made on the first getInstance call, which passes the ten digits to Code's
 * constructor as its characters.
 */
package com.galveto.zhagen.view;

/**
 * 数字图片验证码: as Code, with digits only.
 */
public class NumCode extends Code {

	private static NumCode numCode;

	private NumCode() {
		super("0123456789".toCharArray());
	}

	public static NumCode getInstance() {
		if (numCode == null) {
			numCode = new NumCode();
		}
		return numCode;
	}
}
