/*
 * Stand-in for shizhefei's Indicator: the row of tabs above a ViewPager.
 */
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public interface Indicator {

    void setScrollBar(ColorBar bar);

    void setOnTransitionListener(OnTransitionTextListener listener);

    /** Shows these tab views; a tap on one reports its index. */
    void setTabs(List<View> tabs, OnTabClick onTabClick);

    void setCurrentItem(int position);

    interface OnTabClick {
        void onTabClick(int position);
    }
}
