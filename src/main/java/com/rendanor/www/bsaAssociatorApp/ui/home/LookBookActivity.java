/*
 * Shows a text book as full-screen pages with a page-curl effect. BookPageFactory lays out the
 * open book and draws pages onto the canvases of two fixed-size bitmaps, and PageWidget animates
 * between those bitmaps. On each touch-down the listener redraws the current page, moves the
 * factory one page back or forward according to the drag direction, and draws that page into the
 * second bitmap. It then hands both bitmaps to the widget before passing the event on.
 */
package com.rendanor.www.bsaAssociatorApp.ui.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.readbook.BookPageFactory;
import com.rendanor.www.bsaAssociatorApp.readbook.PageWidget;

import java.io.IOException;

public class LookBookActivity extends Activity {
	
	private PageWidget mPageWidget;
	/**
	 * mCurPageBitmap holds the page being left and mNextPageBitmap the page being turned to; each
	 * canvas below draws into its own bitmap.
	 */
	Bitmap mCurPageBitmap, mNextPageBitmap;
	Canvas mCurPageCanvas, mNextPageCanvas;
	BookPageFactory pagefactory;
	String TAG = "LookBookActivity";

	private final String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getPath();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, so this precedes installing
		// the widget.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mPageWidget = new PageWidget(this);
		setContentView(mPageWidget);

		// The size is fixed, not read from the display; at 4 bytes per ARGB_8888 pixel each bitmap
		// takes 1440 × 2560 × 4 = 14,745,600 bytes.
		mCurPageBitmap = Bitmap.createBitmap(1440, 2560,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(1440, 2560,
				Bitmap.Config.ARGB_8888);

		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		pagefactory = new BookPageFactory(1440, 2560);

		try {
			pagefactory.openbook(ROOT_PATH + "/闲话水浒人物.txt");

			pagefactory.onDraw(mCurPageCanvas);
			
		} catch (IOException e1) {
			e1.printStackTrace();
			Toast.makeText(this, "电子书不存在,请将《test.txt》放在SD卡根目录下",
					Toast.LENGTH_SHORT).show();
		}

		// Before any drag, both layers show the same first page.
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);

		mPageWidget.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (v == mPageWidget) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						mPageWidget.abortAnimation();
						mPageWidget.calcCornerXY(e.getX(), e.getY());

						// The page is redrawn before the factory moves, so mCurPageBitmap always
						// shows the page being left.
						pagefactory.onDraw(mCurPageCanvas);
						if (mPageWidget.DragToRight()) {
							try {
								pagefactory.prePage();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							// At the book's start or end, no new page is drawn and the event is
							// left unconsumed, so the curl is not set up.
							if (pagefactory.isfirstPage())
								return false;
							pagefactory.onDraw(mNextPageCanvas);
						} else {
							try {
								pagefactory.nextPage();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							if (pagefactory.islastPage())
								return false;
							pagefactory.onDraw(mNextPageCanvas);
						}
						mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
					}

					// Every event on the widget, not just touch-down, reaches doTouchEvent, which
					// drives the drag and its animation.
					return mPageWidget.doTouchEvent(e);
				}

				return false;
			}
		});
	}
}
