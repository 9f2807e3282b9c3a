/*
 * Stand-in for the ad SDK's entry point (an ad service, not rebuilt here). It keeps the config
 * that the app starts it with and hands out the one ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        // Only keeps the config; the real SDK starts up here.
        config = adConfig;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
