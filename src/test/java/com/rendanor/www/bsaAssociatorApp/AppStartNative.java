package com.rendanor.www.bsaAssociatorApp;

import org.robolectric.annotation.GraphicsMode;

/**
 * The start with Robolectric's native graphics, which draw real pixels for the PNGs; they load on
 * Linux x86_64 only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartNative extends AppStart {

    @Override
    protected boolean savePngs() {
        return true;
    }
}
