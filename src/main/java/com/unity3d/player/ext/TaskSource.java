/*
 * Wraps the activity that every request starts from, and getContext returns that same activity.
 * isReady is true below Android 6.0, where overlays need no grant. On later versions it asks the
 * system.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The activity a request runs from.
 */
public class TaskSource {

    public Activity activity;

    public TaskSource(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    /**
     * True when the app may draw overlays.
     */
    public boolean isReady() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

}
