/*
 * A MyListView measured with a very large AT_MOST height, so it takes the full height of all its
 * rows.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyListView expanded to the full height of its rows, for use inside a scroll view.
 */
public class MyMeasureListView extends MyListView {

	public MyMeasureListView(Context context) {
		super(context);
	}

	public MyMeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because the top two bits of a measure spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
