/*
 * Stand-in for the analytics SDK (a service, not rebuilt here). It keeps the config it is started
 * with and logs each session's resume and pause; no analytics server assigns an id here.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";
    private static TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static TeaConfig getConfig() {
        return config;
    }

    public static void onResume(Context context) {
        Log.i(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session paused: " + context.getClass().getName());
    }

    /** The id the analytics server assigned: there is none here. */
    public static String getUserUniqueID() {
        return null;
    }
}
