/*
 * Makes image codes: one shared instance draws a 140 by 50 bitmap of four random characters in
 * varied dark colours and offsets, crosses it with three random lines, and remembers the text of
 * the latest image.
 */
package com.galveto.zhagen.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: getBitmap() draws a new 4-character code of letters and digits; getCode() returns
 * it. Callers compare the typed code ignoring case.
 */
public class Code {

	/**
	 * Letters and digits, without 0, 1, i, l, o, I, L or O.
	 */
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 140;
	private static final int HEIGHT = 50;
	private static final int LENGTH = 4;

	private static Code code;

	private final char[] chars;
	private final Random random = new Random();
	/**
	 * Null until getBitmap() has run; each call replaces it, so only the latest image matches.
	 */
	private String lastCode;

	Code(char[] chars) {
		this.chars = chars;
	}

	public static Code getInstance() {
		// Created on first use and shared afterwards.
		if (code == null) {
			code = new Code(CHARS);
		}
		return code;
	}

	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(chars[random.nextInt(chars.length)]);
		}
		lastCode = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			// Each channel is below 150, which keeps the text darker than the light grey
			// background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters start at x 12 and sit 30 pixels apart, with a baseline between 36 and 43
			// that varies their height.
			canvas.drawText(String.valueOf(lastCode.charAt(i)), 12 + i * 30, 36 + random.nextInt(8), paint);
		}
		// 干扰线
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return lastCode;
	}
}
