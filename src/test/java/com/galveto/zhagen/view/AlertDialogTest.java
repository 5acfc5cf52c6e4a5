/*
 * Shows one AlertDialog instance twice through builder(), taps the negative button on the first
 * showing and the positive one on the second. Each tap must run its own listener once and dismiss
 * the dialog shown at that time; the clicks list records listener names in order.
 */
package com.galveto.zhagen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.zhagen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

	private final List<String> clicks = new ArrayList<>();

	@Test
	public void eachButtonRunsItsListenerAndClosesTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// ChenJiaoAdapter keeps one instance and calls builder() on every click.
		AlertDialog dialog = new AlertDialog(activity);

		show(dialog);
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.widget_alert_negative).performClick();
		assertFalse(first.isShowing());

		show(dialog);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.widget_alert_positive).performClick();
		assertFalse(second.isShowing());

		// One entry per tap, in tap order; a listener still attached from the first showing would
		// add a duplicate.
		assertEquals(Arrays.asList("取消", "确定"), clicks);
	}

	private void show(AlertDialog dialog) {
		// builder() comes first on every showing, before the message, buttons and cancelable flag
		// are set.
		dialog.builder().setMsg("是否确认本次成交？").setPositiveButton("确定", record("确定"))
				.setNegativeButton("取消", record("取消")).setCancelable(false).show();
	}

	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.add(name);
			}
		};
	}
}
