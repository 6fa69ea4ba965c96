/*
 * Adapts the scroll-based picker to an adapter-and-listener API. Items come from the adapter's
 * texts, the visible count becomes the offset, and every selection change goes to each added
 * listener in the order they were added. The override does not call the base class's single
 * listener.
 */
package com.rendanor.www.bsaAssociatorApp.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.rendanor.www.bsaAssociatorApp.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区的滚轮：选中项改变时通知各个监听者
 */
public class WheelView extends com.rendanor.www.bsaAssociatorApp.view.WheelView {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setItems(adapter.getItemTexts());
	}

	public void setVisibleItems(int count) {
		// Example: 5 visible items gives offset 2, and 4 also gives 2, which shows 5 rows.
		setOffset(count / 2);
	}

	public int getCurrentItem() {
		return getSelectedIndex();
	}

	public void setCurrentItem(int index) {
		// select is skipped when the index is unchanged, so listeners are not told of a
		// non-change.
		if (index != getSelectedIndex()) {
			select(index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onSelected(int oldIndex, int index) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldIndex, index);
		}
	}
}
