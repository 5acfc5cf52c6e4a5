/*
 * Lets a picture be pinched to zoom and dragged with one finger, keeping every change in one
 * Matrix applied to the view. The first gesture switches the view to matrix scaling, starting from
 * what the current scale type shows. A touch that never moves past the touch slop and never adds a
 * second finger ends in performClick().
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 手势缩放图片: two fingers zoom, one finger drags; a tap without movement is a click.
 */
public class ImageTouchView extends ImageView {

	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;
	private boolean moved;
	private int touchSlop;

	public ImageTouchView(Context context) {
		super(context);
		init(context);
	}

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				toMatrix();
				// Scales around the focus point of the fingers, so that point stays under them.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** Continues from the picture as the current scale type shows it. */
	private void toMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so it can track the pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				moved = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger makes the gesture a pinch, so it can never end as a click.
				moved = true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two fingers lifts, the drag resumes from the finger that remains, so
				// the picture does not jump; if index 0 leaves, index 1 stays.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					float dx = event.getX() - lastX;
					float dy = event.getY() - lastY;
					// The drag starts only once the finger has moved more than the touch slop;
					// after that, every move translates the picture.
					if (moved || Math.hypot(dx, dy) > touchSlop) {
						moved = true;
						toMatrix();
						matrix.postTranslate(dx, dy);
						setImageMatrix(matrix);
						// Movement is measured from the last applied point, so each move adds only
						// the new distance.
						lastX = event.getX();
						lastY = event.getY();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!moved) {
					performClick();
				}
				break;
		}
		// Consumes every event, so the later events of the gesture keep arriving.
		return true;
	}
}
