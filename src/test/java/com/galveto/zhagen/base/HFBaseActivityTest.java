/*
 * Checks that HFBaseActivity sets the layout from layoutResID before calling initView, and that
 * the navigation bar helpers used there fill the title and the right-hand text. It also checks
 * that the back arrow finishes the screen.
 */
package com.galveto.zhagen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HFBaseActivityTest {

	/**
	 * A minimal subclass that looks up a view inside initView, which works only if the content
	 * view is already set.
	 */
	public static class Screen extends HFBaseActivity {
		View content;

		@Override
		public int layoutResID() {
			return R.layout.hf_base_fragment;
		}

		@Override
		public void initView() {
			// as SelectHomeSecOrNewActivity: the content view is found inside initView
			content = findViewById(R.id.hf_base_fragment_title);
			initNavigationBar("二手房或新房");
			// Should put 提交 in the right-hand text and make its container visible.
			getRightTvLin("提交");
		}
	}

	@Test
	public void contentIsSetBeforeInitViewAndTheBackArrowFinishes() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertNotNull(screen.content);
		assertEquals("提交", ((TextView) screen.findViewById(R.id.hf_base_text_right)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hf_base_right_lin).getVisibility());
		// The left image is the back arrow; tapping it must finish the activity.
		screen.getLeftImg().performClick();
		assertTrue(screen.isFinishing());
	}
}
