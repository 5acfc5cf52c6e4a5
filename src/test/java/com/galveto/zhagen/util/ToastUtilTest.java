/*
 * Checks that ToastUtil reuses one Toast and that each call replaces the pending cancel with its
 * own. Time moves only when the main looper is idled: the first call happens at 0 ms and the
 * second at 300 ms. The toast must therefore outlive the first call's cancel and be gone at 1400
 * ms.
 */
package com.galveto.zhagen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	@Test
	public void aSecondTextReplacesTheFirstAndTheCancelFollowsTheLastCall() {
		Application app = RuntimeEnvironment.getApplication();
		ToastUtil.makeText(app, "第一条", ToastUtil.LENGTH_BYTE);
		Toast first = ShadowToast.getLatestToast();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		ToastUtil.makeText(app, "第二条", ToastUtil.LENGTH_SHORT);

		// The same Toast object now shows the second text.
		assertEquals(first, ShadowToast.getLatestToast());
		assertEquals("第二条", ShadowToast.getTextOfLatestToast());
		// the first call's 500 ms cancel was dropped: at 600 ms the toast is still up
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(shadowOf(first).isCancelled());
		// At 1400 ms, which is 1100 ms after the second call, its cancel has run.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(first).isCancelled());
	}
}
