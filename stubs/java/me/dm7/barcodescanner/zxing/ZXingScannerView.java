package me.dm7.barcodescanner.zxing;

// Device stand-in for the ZXing barcode scanner view, written for this project: a FrameLayout
// holding the finder overlay; there is no camera, so nothing is ever scanned and a result reaches
// the activity only through a direct call of its handleResult.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;

public class ZXingScannerView extends FrameLayout {
	public interface ResultHandler {
		void handleResult(Result rawResult);
	}

	private final IViewFinder viewFinder;
	private ResultHandler resultHandler;

	public ZXingScannerView(Context context) {
		super(context);
		viewFinder = createViewFinderView(context);
		addView((View) viewFinder);
	}

	public ZXingScannerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		viewFinder = createViewFinderView(context);
		addView((View) viewFinder);
	}

	/** Builds the overlay; subclasses supply their own finder. */
	protected IViewFinder createViewFinderView(Context context) {
		return new ViewFinderView(context);
	}

	public void setResultHandler(ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	/**
	 * Ignored here, while the library turns the camera's autofocus on or off.
	 */
	public void setAutoFocus(boolean autoFocus) {
	}

	public void setSquareViewFinder(boolean square) {
		viewFinder.setSquareViewFinder(square);
	}

	/**
	 * Does nothing here, while the library opens the camera and starts its preview.
	 */
	public void startCamera() {
	}

	public void stopCameraPreview() {
	}

	public void stopCamera() {
	}
}
