package com.galveto.zhagen.util;

import com.galveto.zhagen.modle.AgentBean;

import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 房大秘列表的个数和顺序不变（SecretaryFragment 按位置从 mList 取房大秘）。没有标题的房源已由
	 * SecretaryFragment.setData 和 SecretaryAdapter 去掉，这里没有别的要做。
	 */
	public static void filterMList(List<AgentBean> list) {
	}
}
