package com.jkem.zhagen.clipheadphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipImageLayoutTest {

	@Test
	public void clipOffTheMainThreadGivesTheFramedSquare() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		final ClipImageLayout layout = new ClipImageLayout(activity, Robolectric.buildAttributeSet().build());
		root.addView(layout, new FrameLayout.LayoutParams(300, 500));
		activity.setContentView(root);
		layout.setBitmap(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
		shadowOf(Looper.getMainLooper()).idle();

		// As ClipActivity does on its confirm button.
		final Bitmap[] clipped = new Bitmap[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				clipped[0] = layout.clip();
			}
		});
		worker.start();
		worker.join();

		int side = 300 - 2 * (int) (20 * activity.getResources().getDisplayMetrics().density);
		assertEquals(side, clipped[0].getWidth());
		assertEquals(side, clipped[0].getHeight());
	}
}
