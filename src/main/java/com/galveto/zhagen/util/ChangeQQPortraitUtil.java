/*
 * Replaces everything after a URL's last slash with "100".
 */
package com.galveto.zhagen.util;

/**
 * 获取QQ用户头像比例的工具类
 */
public class ChangeQQPortraitUtil {

	public static String changeQQPortrait(String url){
		String front = url.substring(0, url.lastIndexOf("/")+1);
		return front + "100";
	}

}
