/*
 * An Android Handler that only keeps the Context it was given and overrides no message handling.
 */
package com.rendanor.www.bsaAssociatorApp.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
	Context context;
    public CycleViewPagerHandler(Context context) {
            this.context = context;
    }
	
}
