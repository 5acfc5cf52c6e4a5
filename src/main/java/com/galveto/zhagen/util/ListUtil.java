/*
 * List helpers: an emptiness check that accepts null, and an in-place filter over each agent's
 * house list.
 */
package com.galveto.zhagen.util;

import com.galveto.zhagen.modle.AgentBean;

import java.util.Iterator;
import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 去掉每个房大秘房源列表中没有标题的房源（就地修改，房大秘的个数和顺序不变） */
	public static void filterMList(List<AgentBean> list) {
		if (list == null) {
			return;
		}
		for (AgentBean agent : list) {
			if (agent.getHouse() == null) {
				continue;
			}
			Iterator<AgentBean.House> it = agent.getHouse().iterator();
			while (it.hasNext()) {
				if (it.next().getTitle() == null) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that a list remove inside the loop would throw.
					it.remove();
				}
			}
		}
	}
}
