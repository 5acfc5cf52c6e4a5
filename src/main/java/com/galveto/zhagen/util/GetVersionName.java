/*
 * Delegates to Engine.getVersionName, so a failed lookup likewise yields an empty string.
 */
package com.galveto.zhagen.util;

import android.content.Context;

public class GetVersionName {

	/** 版本名（接口的 version 参数） */
	public static String getVersionName(Context context) {
		return Engine.getVersionName(context);
	}
}
