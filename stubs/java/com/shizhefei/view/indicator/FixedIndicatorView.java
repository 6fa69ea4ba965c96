/*
 * Stand-in for shizhefei's FixedIndicatorView: tabs sharing the width equally, the selected one
 * underlined by the ColorBar.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ColorBar bar;
    private OnTransitionTextListener transition;
    private final Paint paint = new Paint();
    private int current;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar bar) {
        this.bar = bar;
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transition = listener;
    }

    @Override
    public void setTabs(List<View> tabs, final OnTabClick onTabClick) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick.onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(current);
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transition != null) {
                transition.onTransition(getChildAt(i), i == position);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(current);
        if (bar != null && tab != null) {
            paint.setColor(bar.color);
            // The bar sits under the selected tab only, without the library's slide between tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - bar.height, tab.getRight(), getHeight(), paint);
        }
    }
}
