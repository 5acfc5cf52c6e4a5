/*
 * Shortens a name to three or four chars plus "..." so that a surrogate pair is not cut at the
 * end; a char counts as emoji when isEmojiCharacter flags it.
 */
package com.galveto.zhagen.util;

public class ISEmojiUtil {

	/**
	 * name needs at least four chars or substring throws. count tallies flagged chars in the first
	 * three, count1 in the first four; e.g. "abc" followed by an emoji gives 0 and 1, so "abc..."
	 * is returned.
	 */
	public static String isEmoji(String name){
		boolean isEmoji1 = containsEmoji(name.substring(0, 1));
		boolean isEmoji2 = containsEmoji(name.substring(1, 2));
		boolean isEmoji3 = containsEmoji(name.substring(2, 3));
		boolean isEmoji4 = containsEmoji(name.substring(3, 4));
		int count = 0;
		int count1 = 0;
		if(isEmoji1){
			count++;
			count1++;
		}
		if(isEmoji2){
			count++;
			count1++;
		}
		if(isEmoji3){
			count++;
			count1++;
		}
		if(isEmoji4){
			count1++;
		}

		if(count == 0 && count1 == 1){
			return name.substring(0, 3)+"...";
		}else if(count == 2 && count1 == 3){
			return name.substring(0, 3)+"...";
		}else{
			return name.substring(0, 4)+"...";
		}
	}

	/**
	 * 检测是否有emoji表情
	 * @param source
	 */
	private static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (isEmojiCharacter(codePoint)) {
				//判断到了这里表明，确认有表情字符
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是Emoji
	 * @param codePoint 比较的单个字符
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Flags control chars other than tab, LF and CR, the surrogate range 0xD800–0xDFFF, and
		// 0xFFFE/0xFFFF.
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}
}
