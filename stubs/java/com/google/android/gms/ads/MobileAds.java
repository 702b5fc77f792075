/*
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): starting the ads only
 * records that they were started.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
