/*
 * Stand-in for shizhefei's OnTransitionTextListener: colours and sizes a tab's TextView by whether
 * it is selected.
 */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * Colour and size switch outright here; the library blends them as the page scrolls.
     */
    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(selected ? selectColor : unSelectColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? selectSize : unSelectSize);
        }
    }
}
