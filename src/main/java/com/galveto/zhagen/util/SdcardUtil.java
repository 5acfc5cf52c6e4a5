/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED.
 */
package com.galveto.zhagen.util;

import android.os.Environment;

public class SdcardUtil {

	/**
	 * 是否存在SDcard
	 * 
	 * @return boolean
	 */
	public static boolean hasSdCord() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

}
