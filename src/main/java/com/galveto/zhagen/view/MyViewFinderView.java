/*
 * Draws the scanner's finder and, while enabled, an orange line across the middle of the view.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * 扫码取景框: the scanner's finder, with a laser line across its middle while enabled.
 */
public class MyViewFinderView extends ViewFinderView {

	private final Paint laserPaint = new Paint();
	private boolean laserEnabled;

	public MyViewFinderView(Context context) {
		super(context);
		laserPaint.setColor(Color.parseColor("#ff8a00"));
		// Three density-independent pixels, so the line looks the same thickness on any screen.
		laserPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setLaserEnabled(boolean laserEnabled) {
		this.laserEnabled = laserEnabled;
		// Redraws at once, so the line appears or disappears without waiting for another draw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (laserEnabled) {
			// The line spans three quarters of the shorter side and is centred; e.g. a 1080 by
			// 1920 view gives 810 pixels starting at x 135.
			int side = Math.min(getWidth(), getHeight()) * 3 / 4;
			float left = (getWidth() - side) / 2f;
			canvas.drawLine(left, getHeight() / 2f, left + side, getHeight() / 2f, laserPaint);
		}
	}
}
