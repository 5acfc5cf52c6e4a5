/*
 * Arranges children in rows that wrap. onMeasure and onLayout walk the same children in the same
 * order with the same running x, and each starts a new row when the next child would go past the
 * inner width, so children are laid out where they were measured. Both skip GONE children. The
 * same spacing goes between neighbours and between rows.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签布局: lays the children out left to right and wraps to a new line when a child does not fit.
 */
public class PredicateLayout extends ViewGroup {

	/**
	 * 8 dp in pixels, e.g. 16 px at density 2.
	 */
	private final int spacing;

	public PredicateLayout(Context context) {
		this(context, null);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// An UNSPECIFIED width gives no limit to wrap against, so every child stays on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test gives a child wider than the row a row of its own, instead of leaving
			// an empty row before it.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// x already holds a trailing spacing, which is taken off here. With children 50 and 30
			// wide and spacing 16, x = 112 and width = 96.
			width = Math.max(width, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The loop adds a row's height only when the next row starts, so the last row's height is
		// added here.
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This repeats the wrap test of onMeasure against the laid-out inner width, so rows
			// break where they were measured.
			if (x > 0 && x + w > maxWidth) {
				y += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
