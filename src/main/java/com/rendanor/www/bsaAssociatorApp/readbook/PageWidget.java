/*
 * A view that shows the current page bitmap and, while a finger drags, reveals the next bitmap on
 * one side of the finger's x position. On release it shows the next bitmap in full. Callers set
 * both bitmaps, call calcCornerXY with the down point to pick a direction, then feed touch events
 * through doTouchEvent.
 */
package com.rendanor.www.bsaAssociatorApp.readbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻页的书页：拖动时下一页从手指处露出，松手即翻过去
 */
public class PageWidget extends View {
	private Bitmap current, next;
	private boolean dragToRight;
	private boolean turned;
	/**
	 * The last finger x, or -1 when no drag is being shown.
	 */
	private float touchX = -1;

	public PageWidget(Context context) {
		super(context);
	}

	public void setBitmaps(Bitmap current, Bitmap next) {
		this.current = current;
		this.next = next;
		// A new pair of bitmaps starts unturned, so the current bitmap shows until the next
		// release.
		turned = false;
		invalidate();
	}

	public void abortAnimation() {
		touchX = -1;
	}

	/** 按下的点在左半边时，向右拖动翻回上一页 */
	public void calcCornerXY(float x, float y) {
		dragToRight = x < getWidth() / 2f;
	}

	public boolean DragToRight() {
		return dragToRight;
	}

	public boolean doTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = -1;
			turned = true;
		} else {
			touchX = event.getX();
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (current == null) {
			return;
		}
		Rect all = new Rect(0, 0, getWidth(), getHeight());
		if (turned) {
			canvas.drawBitmap(next, null, all, null);
			return;
		}
		canvas.drawBitmap(current, null, all, null);
		if (touchX >= 0) {
			canvas.save();
			// A drag to the right reveals the next bitmap from the left edge up to the finger.
			// Otherwise it shows from the finger to the right edge: for example, touchX 300 on a
			// view 1080 wide shows the next bitmap from 300 to 1080.
			canvas.clipRect(dragToRight ? new Rect(0, 0, (int) touchX, getHeight())
					: new Rect((int) touchX, 0, getWidth(), getHeight()));
			canvas.drawBitmap(next, null, all, null);
			canvas.restore();
		}
	}
}
