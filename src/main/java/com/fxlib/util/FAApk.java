/*
 * Thread helpers: isUiThread compares the current looper with the main one, and getMainHandler
 * builds a new main-thread handler on each call.
 */
package com.fxlib.util;

import android.os.Handler;
import android.os.Looper;

public class FAApk {
    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // 主线程Handler
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
