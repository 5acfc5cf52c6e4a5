/*
 * Checks that BaseAdapter shows the caller's own list. A second setList with the same refilled
 * list must show its new contents, and addAllDataAndNorify must append to that very list.
 */
package com.galveto.zhagen.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

	@Test
	public void theAdapterShowsTheCallersListAsTheCallerChangesIt() {
		// getView returns null because only the list handling is under test.
		BaseAdapter<String> adapter = new BaseAdapter<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		assertEquals(0, adapter.getCount());
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		adapter.setList(list);
		// a refresh: the caller clears and refills its own list, then hands the same list again
		list.clear();
		list.addAll(Arrays.asList("c", "d", "e"));
		adapter.setList(list);
		assertEquals(3, adapter.getCount());
		assertEquals("c", adapter.getItem(0));
		// The test expects the appended item in the caller's list at index 3, after c, d and e.
		adapter.addAllDataAndNorify(Arrays.asList("f"));
		assertEquals("f", list.get(3));
	}
}
