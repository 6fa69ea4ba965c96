/*
 * Vertical scroll picker built from one LinearLayout of fixed 40dp rows, with offset blank rows
 * above and below the items so the first and last items can reach the middle. Its height is forced
 * to 2*offset+1 rows, and the scroll position maps to selectedIndex as scrollY / itemHeight
 * rounded. Every selection change, whether from scrolling, a row click or select, goes through
 * onSelected, which subclasses can override.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：中间一行是选中项，上下各留 offset 行；滚动停在某行或点击某行即选中它
 */
public class WheelView extends ScrollView {
	private final LinearLayout rows;
	private final int itemHeight;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Index into items of the middle row; setItems, select and onLayout scroll to selectedIndex *
	 * itemHeight.
	 */
	private int selectedIndex;
	private OnWheelViewListener listener;

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		// The rows are rebuilt because the number of blank padding rows depends on offset.
		setItems(items);
	}

	public void setItems(List<String> list) {
		items = list;
		// The old selection is kept when it still fits the new list; otherwise it resets to 0.
		if (selectedIndex >= list.size()) {
			selectedIndex = 0;
		}
		rows.removeAllViews();
		// With offset 1 and three items, i runs from -1 to 3, giving five rows where the first and
		// last are blank and not clickable.
		for (int i = -offset; i < list.size() + offset; i++) {
			final int index = i;
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setText(i >= 0 && i < list.size() ? list.get(i) : "");
			if (i >= 0 && i < list.size()) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
			}
			rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
		// Thanks to the blank rows above, scrolling by selectedIndex rows puts the selected item
		// in the middle.
		scrollTo(0, selectedIndex * itemHeight);
	}

	/** 新设的监听先收到当前选中项 */
	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
		if (listener != null && !items.isEmpty()) {
			// For a non-empty list, a newly set listener is told the current item right away.
			listener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	protected int getSelectedIndex() {
		return selectedIndex;
	}

	/** 选中第 index 项并滚到它 */
	protected void select(int index) {
		int old = selectedIndex;
		selectedIndex = index;
		scrollTo(0, index * itemHeight);
		onSelected(old, index);
	}

	protected void onSelected(int oldIndex, int index) {
		if (listener != null) {
			listener.onSelected(index, items.get(index));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: offset 1 gives 3 rows, so the view is 120dp tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout can reset the scroll, so the selected row is scrolled back into place.
		scrollTo(0, selectedIndex * itemHeight);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Example: with itemHeight 100, scrollY 149 rounds to 1 and scrollY 150 to 2; the result
		// is capped at the last item.
		int index = Math.min(Math.round((float) t / itemHeight), items.size() - 1);
		if (index >= 0 && index != selectedIndex) {
			int old = selectedIndex;
			selectedIndex = index;
			onSelected(old, index);
		}
	}
}
