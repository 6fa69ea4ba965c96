/*
 * Stand-in for shizhefei's ColorBar: the colour and height of the bar under the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {
    public final int color;
    public final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
