/*
 * Base activity that adds a reusable loading dialog, short toasts, and an optional gesture that
 * finishes the activity on a long rightward swipe.
 */
package com.rendanor.www.bsaAssociatorApp.app;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * 界面基类：加载框、提示与右滑返回
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog loading;
	private boolean needBackGesture;
	private float downX, downY;

	public void showLoading() {
		if (loading == null) {
			// Created once and reused by later calls.
			loading = new ProgressDialog(this);
			loading.setMessage("加载中...");
		}
		// Skipped while the activity is finishing, since its window may already be going away.
		if (!isFinishing()) {
			loading.show();
		}
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 打开后，从左向右划过半个屏宽即返回 */
	public void setNeedBackGesture(boolean needBackGesture) {
		this.needBackGesture = needBackGesture;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (needBackGesture) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					&& ev.getX() - downX > getWindow().getDecorView().getWidth() / 2
					&& Math.abs(ev.getY() - downY) < ev.getX() - downX) {
				// Reached on ACTION_UP when the finger moved right by more than half the window
				// width and by more than its vertical travel. E.g. with width 1080, down at x 100
				// and up at x 700 with 50 px of vertical travel: dx 600 > 540 and 50 < 600, so the
				// activity finishes and the event is consumed.
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog does not outlive its window.
		dismissLoading();
		super.onDestroy();
	}
}
