/*
 * A ScrollView around a vertical column of equal-height TextView rows, sized to show offset * 2 +
 * 1 rows. setOffset must come before setItems, and setItems before setSeletion, because setItems
 * adds the padding rows and measures itemHeight. After a drag ends, scrollerTask polls scrollY
 * every 50 ms until it stops changing, snaps to a whole row, then highlights and reports the
 * middle row.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器. offset blank rows pad the list above and below, so offset * 2 + 1 rows show and the
 * middle one is selected. The index reported to the listener counts the padding rows too: it is
 * the list index + offset.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<>();
	private int offset = 1;
	/**
	 * Index into items, padding rows included, of the highlighted row.
	 */
	private int selectedIndex = 1;
	private int itemHeight;
	/**
	 * The scrollY that scrollerTask saw last. Setting it to -1 on ACTION_UP makes the first check
	 * see a change and wait one more round.
	 */
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	/** Runs until the scroll has stopped, then snaps to the nearest row and reports it. */
	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			// Before setItems has measured a row, there is nothing to snap to.
			if (itemHeight == 0) {
				return;
			}
			// Rounds to the nearest row. With itemHeight 60, y = 95 gives 1.58, which rounds to 2,
			// so the view snaps to y = 120.
			int index = Math.round((float) y / itemHeight);
			// Clamps to the last top row that still leaves offset padding rows below. Ten items
			// with offset 1 make 12 rows, so the top index is at most 12 - 2 - 1 = 9.
			index = Math.max(0, Math.min(index, items.size() - offset * 2 - 1));
			if (y != index * itemHeight) {
				smoothScrollTo(0, index * itemHeight);
			}
			// The middle row sits offset rows below the top row.
			selectedIndex = index + offset;
			refreshItemView();
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setGravity(Gravity.CENTER);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			views.addView(tv);
		}
		TextView first = (TextView) views.getChildAt(0);
		// measure(0, 0) uses two UNSPECIFIED specs, giving the row's natural height. Every row has
		// the same text size and padding, so this height stands for all rows.
		first.measure(0, 0);
		itemHeight = first.getMeasuredHeight();
		// Exactly offset * 2 + 1 rows are visible.
		ViewGroup.LayoutParams lp = getLayoutParams();
		// A view not yet attached may have no layout params, so new ones carry the height.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		lp.height = itemHeight * (offset * 2 + 1);
		setLayoutParams(lp);
		refreshItemView();
	}

	/** Selects the list entry at position without reporting it. */
	public void setSeletion(int position) {
		selectedIndex = position + offset;
		refreshItemView();
		// position counts real items only. Scrolling down position rows puts items[position +
		// offset] in the middle.
		final int y = position * itemHeight;
		// Posted so the scroll runs on a later message, after the current one finishes.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, y);
				lastScrollY = y;
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#ff8a00") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = -1;
			// UP starts the wait for the scroll to settle, while ScrollView itself carries on with
			// any fling.
			post(scrollerTask);
		}
		return super.onTouchEvent(ev);
	}
}
