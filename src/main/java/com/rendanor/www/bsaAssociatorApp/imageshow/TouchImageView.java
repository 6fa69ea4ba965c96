/*
 * Shows a drawable that can be pinch-zoomed, double-tapped and dragged while staying inside the
 * view. The two gesture detectors feed zoom and pan changes into the matrix field. fit() then
 * composes a fit-center base with that matrix, clamps the result to the view and applies it. The
 * scale field tracks the total zoom between 1 and MAX_SCALE and is read by pagerCanScroll and the
 * double-tap toggle. fit() also updates onLeftSide and onRightSide for a parent pager.
 */
package com.rendanor.www.bsaAssociatorApp.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击在原大与两倍间切换、放大后可拖动。
 * 没有放大时由 ViewPager 翻页；放大后拖到左右边缘，onLeftSide / onRightSide 为 true。
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	/**
	 * Holds only the user's zoom and pan, applied after the fit-center base that fit() rebuilds
	 * from the current sizes.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float scale = 1f;
	public boolean onLeftSide = true, onRightSide = true;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Required so that the matrix passed to setImageMatrix is the one used for drawing.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Example: at scale 1.5 the factor is 1/1.5, which returns to 1; at scale 1 the
				// factor is 2.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The distances are measured since the last event and run opposite to the finger,
				// hence the negation. At scale 1 fit() recenters the image, so dragging has no
				// effect.
				matrix.postTranslate(-dx, -dy);
				fit();
				return true;
			}
		});
	}

	/** 原大时可交给 ViewPager 翻页 */
	public boolean pagerCanScroll() {
		return scale <= 1f;
	}

	private void zoom(float factor, float x, float y) {
		// Clamps so that scale stays between 1 and 4. For example, at scale 3 a pinch factor of 2
		// becomes 4/3, giving scale 4.
		factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
		scale *= factor;
		matrix.postScale(factor, factor, x, y);
		fit();
	}

	/** 不让图片离开边框，并记下是否已到左右边缘 */
	private void fit() {
		if (getDrawable() == null) {
			setImageMatrix(matrix);
			return;
		}
		Matrix base = new Matrix();
		base.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		Matrix total = new Matrix(base);
		total.postConcat(matrix);
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		total.mapRect(rect);
		// Narrower images are centered; wider ones are pulled back so no gap shows. For example,
		// with width 100, left 10 and right 210, dx is -10, which puts left at 0.
		float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
				: Math.max(getWidth() - rect.right, Math.min(0, -rect.left));
		float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
				: Math.max(getHeight() - rect.bottom, Math.min(0, -rect.top));
		matrix.postTranslate(dx, dy);
		// The same shift is also added to matrix, so the stored pan stays clamped for later
		// gestures.
		total.postTranslate(dx, dy);
		// The one-pixel slack absorbs float rounding at the edges.
		onLeftSide = rect.left + dx >= -1;
		onRightSide = rect.right + dx <= getWidth() + 1;
		setImageMatrix(total);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can call this before the detectors are assigned; fit() is
		// skipped in that case.
		if (scaleDetector != null) {
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit-center base depends on the view size, so it is recomputed whenever the size
		// changes.
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
