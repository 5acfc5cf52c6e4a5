/*
 * Draws MAX stars in equal cells, filling the first leve of them with the highlight colour. While
 * editable, where a finger goes down or moves sets leve. Callers and touches both go through
 * setLeve, which clamps the value and redraws.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分: shows leve stars of five (0 = unrated). While setStatus(true), a tap picks the level.
 */
public class RatingBar extends View {

	private static final int MAX = 5;

	private int leve;
	private boolean editable;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();

	public RatingBar(Context context) {
		super(context);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeve(int leve) {
		// Clamps to 0..MAX, so setLeve(-1) gives 0 and setLeve(9) gives 5.
		this.leve = Math.max(0, Math.min(leve, MAX));
		invalidate();
	}

	public int getLeve() {
		return leve;
	}

	public void setStatus(boolean editable) {
		this.editable = editable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five 20 dp cells in a 20 dp row, subject to the parent's specs.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * MAX, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getWidth() / MAX;
		// The outer radius is 45% of the smaller of cell width and height, so each star fits its
		// cell with a margin.
		float r = Math.min(cell, getHeight()) * 0.45f;
		for (int i = 0; i < MAX; i++) {
			paint.setColor(i < leve ? Color.parseColor("#ff8a00") : Color.parseColor("#dddddd"));
			star.reset();
			// Ten points every 36 degrees, starting straight up at -90 degrees, alternate between
			// r and 0.45 r, which traces a five-pointed star.
			for (int p = 0; p < 10; p++) {
				double a = Math.PI / 5 * p - Math.PI / 2;
				float len = p % 2 == 0 ? r : r * 0.45f;
				float x = cell * i + cell / 2 + (float) (len * Math.cos(a));
				float y = getHeight() / 2f + (float) (len * Math.sin(a));
				if (p == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.close();
			canvas.drawPath(star, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!editable) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Maps x to a cell counted from 1. On a 200 px bar, x = 90 gives 90 / 200 * 5 = 2.25,
			// which becomes 3. Points past the right edge give more than 5, which setLeve clamps.
			setLeve((int) (event.getX() / getWidth() * MAX) + 1);
		}
		super.onTouchEvent(event);
		// Returning true keeps the MOVE events of the gesture coming to this view.
		return true;
	}
}
