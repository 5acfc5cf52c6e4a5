/*
 * Exercises MyListView's header pull-to-refresh and footer load-more over a three-item
 * ArrayAdapter, with refresh, auto-load and load-more enabled. Both listeners append to events, so
 * each test checks how many callbacks fired. onRefreshComplete and onLoadMoreComplete end the busy
 * state; until they run, a repeated gesture starts nothing, and setCanLoadMore(false) stops loads
 * altogether.
 */
package com.galveto.zhagen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	private MyListView list;
	private ArrayAdapter<String> adapter;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new MyListView(activity);
		activity.setContentView(list);
		// As ChenJiaoActivity sets up its list.
		list.setCanRefresh(true);
		list.setAutoLoadMore(true);
		list.setCanLoadMore(true);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙", "丙"));
		list.setAdapter(adapter);
		list.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				events.add("refresh");
			}
		});
		list.setOnLoadListener(new MyListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				events.add("load");
			}
		});
		// Idling lets layout and posted work finish, so the list's children exist before a test
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aClickedRowIsTheAdapterItemAtPositionMinusOne() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts the header row, so position 2 maps to adapter item 1, 乙.
				events.add(adapter.getItem(position - 1));
			}
		});
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(Arrays.asList("乙"), events);
	}

	@Test
	public void aPullDownPastTheHeaderRefreshesOnceUntilComplete() {
		pull();
		pull();
		list.onRefreshComplete();
		pull();
		assertEquals(Arrays.asList("refresh", "refresh"), events);
	}

	@Test
	public void theFooterLoadsMoreOnceUntilCompleteAndNotWhenNoMorePages() {
		// The last child is the footer container; its first child takes the load-more click.
		View footer = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		footer.performClick();
		footer.performClick();
		list.onLoadMoreComplete();
		footer.performClick();
		list.onLoadMoreComplete();
		list.setCanLoadMore(false);
		footer.performClick();
		// Trace: load, ignored while busy, complete, load, complete, then ignored because loading
		// more is off, giving two loads.
		assertEquals(Arrays.asList("load", "load"), events);
	}

	private void pull() {
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to 400 goes well past the header, so releasing it asks for a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 400, 0));
	}
}
