/*
 * Checks WheelView's scroll-and-release selection with an offset of 2 over four items. Setting the
 * items and the initial selection reports nothing. Scrolling two rows and releasing reports the
 * chosen item once the settle delay has passed, with an index counted from the padded start, which
 * is why the listener subtracts 2.
 */
package com.galveto.zhagen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void theReportedIndexIsTheListIndexPlusTheOffset() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout outer = new LinearLayout(activity);
		WheelView wv = new WheelView(activity);
		outer.addView(wv);
		activity.setContentView(outer);
		final List<String> months = Arrays.asList("1个月", "3个月", "6个月", "12个月");
		final List<String> picked = new ArrayList<>();
		// As DialogUtil.wheelViewDialog sets it up; the callers subtract 2.
		wv.setOffset(2);
		wv.setItems(months);
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				picked.add(months.get(selectedIndex - 2) + "=" + item);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Neither the initial selection nor layout calls the listener.
		assertTrue(picked.isEmpty());

		// The row height is taken from the first row of the wheel's inner container.
		int rowHeight = ((ViewGroup) wv.getChildAt(0)).getChildAt(0).getHeight();
		// Two rows down is list index 2, 6个月, reported as index 4.
		wv.scrollTo(0, rowHeight * 2);
		long t = SystemClock.uptimeMillis();
		wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// The selection settles in posted work after the release, so 500 ms of the main looper is
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Reported index 4 minus 2 gives list index 2, which matches the reported item text.
		assertEquals(Arrays.asList("6个月=6个月"), picked);
	}
}
