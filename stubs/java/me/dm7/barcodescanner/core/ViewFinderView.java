package me.dm7.barcodescanner.core;

// Device stand-in for the barcode scanner's finder overlay, written for this project: a plain View
// that keeps its settings; it draws nothing of its own.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {
	protected boolean laserEnabled = true;
	protected boolean squareViewFinder;

	public ViewFinderView(Context context) {
		super(context);
	}

	public ViewFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLaserEnabled(boolean enabled) {
		laserEnabled = enabled;
	}

	@Override
	public void setSquareViewFinder(boolean square) {
		squareViewFinder = square;
	}
}
