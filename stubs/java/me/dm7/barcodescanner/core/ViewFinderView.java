package me.dm7.barcodescanner.core;

// Device stand-in for the barcode scanner's finder overlay, written for this project: a plain View;
// with no camera it draws nothing of its own.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {
	public ViewFinderView(Context context) {
		super(context);
	}

	public ViewFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The flag is ignored here, while the library's finder keeps it and makes its framing
	 * rectangle square.
	 */
	@Override
	public void setSquareViewFinder(boolean square) {
	}
}
