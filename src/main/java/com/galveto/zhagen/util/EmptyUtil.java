/*
 * Emptiness checks that treat null as empty, for both strings and lists.
 */
package com.galveto.zhagen.util;

import java.util.List;

public class EmptyUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
