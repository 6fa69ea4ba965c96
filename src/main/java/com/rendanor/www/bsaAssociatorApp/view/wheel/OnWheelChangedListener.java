/*
 * Callback that receives the wheel with its previous and new selected index.
 */
package com.rendanor.www.bsaAssociatorApp.view.wheel;

/**
 * 滚轮的选中项改变
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
