/*
 * Debug logging gate: i and d write to Android's log only while the static DEBUG flag, false by
 * default, is true. Nothing in this class sets DEBUG, and messages passed while it is off are
 * dropped.
 */
package com.norvofen.union.extend.util;

import android.util.Log;

/**
 * Logs under one tag while DEBUG is on.
 */
public class Logger {
    public static final String TAG = "Norvofen";
    public static boolean DEBUG = false;

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
