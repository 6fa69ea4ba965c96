/*
 * Stand-in for Umeng's DeviceConfig: the application context, set whenever UMShareAPI is got.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
