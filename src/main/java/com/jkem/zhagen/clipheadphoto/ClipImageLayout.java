/*
 * Stacks an ImageTouchView under a BorderView, both filling the layout. clip() and BorderView both
 * take the frame from frameSize and centre it the same way, so the cut matches the square drawn on
 * screen. clip() renders the image view into a bitmap the size of the layout and cuts out that
 * square.
 */
package com.jkem.zhagen.clipheadphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galveto.zhagen.view.ImageTouchView;

/**
 * 头像裁切: the picture can be zoomed and moved under a centred square frame; clip() returns the
 * part inside the frame. clip() only draws into its own bitmap, so it may run off the main thread.
 */
public class ClipImageLayout extends RelativeLayout {

	private ImageTouchView mZoomImageView;
	/** Space between the frame and the left and right edges, in px. */
	private int mHorizontalPadding;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp in pixels, e.g. 40 px at density 2.
		mHorizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
		mZoomImageView = new ImageTouchView(context);
		mZoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBitmap(Bitmap bitmap) {
		mZoomImageView.setImageBitmap(bitmap);
	}

	/** The square inside the frame, at screen size. */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Draws only the image view, so the dimming of BorderView is not in the result.
		mZoomImageView.draw(new Canvas(bitmap));
		int size = frameSize(getWidth(), getHeight());
		// A 1080 x 1600 layout at density 2 gives size 1080 - 80 = 1000, cut from (40, 300).
		return Bitmap.createBitmap(bitmap, (getWidth() - size) / 2, (getHeight() - size) / 2, size, size);
	}

	private int frameSize(int width, int height) {
		// The smaller side minus the padding on both sides.
		return Math.min(width, height) - 2 * mHorizontalPadding;
	}

	/** Dims the outside of the frame and draws its edge. */
	private class BorderView extends View {

		private final Paint paint = new Paint();

		BorderView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			int size = frameSize(w, h);
			int left = (w - size) / 2;
			int top = (h - size) / 2;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xaa000000);
			// Four bands cover the areas above, below, left and right of the frame. The side bands
			// span only the frame's height, so no area is dimmed twice.
			canvas.drawRect(0, 0, w, top, paint);
			canvas.drawRect(0, top + size, w, h, paint);
			canvas.drawRect(0, top, left, top + size, paint);
			canvas.drawRect(left + size, top, w, top + size, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(Color.WHITE);
			canvas.drawRect(left, top, left + size, top + size, paint);
		}
	}
}
