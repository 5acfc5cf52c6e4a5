/*
 * A plain TextView subclass with the two standard constructors and no behaviour of its own.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used in layouts for the coupon text.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
