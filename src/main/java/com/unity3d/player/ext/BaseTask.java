/*
 * Base for tasks without data. The setters store a rationale and the granted and denied callbacks.
 * requestExecution chooses between showing the rationale and scheduling the work, and
 * notifySuccess or notifyFailure report the outcome. Subclasses implement the rest of Task.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the rationale and the callbacks of a task.
 */
public abstract class BaseTask implements Task {

    /**
     * Supplies the context in which the rationale dialog is shown.
     */
    public TaskSource source;
    public Rationale<Void> rationale;
    public Callback<Void> granted;
    public Callback<Void> denied;

    public BaseTask(TaskSource source) {
        this.source = source;
    }

    @Override
    public void addRationale(Rationale<Void> rationale) {
        this.rationale = rationale;
    }

    @Override
    public void onGranted(Callback<Void> granted) {
        this.granted = granted;
    }

    @Override
    public void onDenied(Callback<Void> denied) {
        this.denied = denied;
    }

    public void notifySuccess() {
        if (granted != null) {
            // The callbacks carry no value, so null is passed; with no callback set, the outcome
            // is not reported.
            granted.onResult(null);
        }
    }

    public void notifyFailure() {
        if (denied != null) {
            denied.onResult(null);
        }
    }

    /**
     * Shows the rationale, which answers the callback; without one the work is scheduled at once.
     */
    public void requestExecution(TaskCallback callback) {
        if (rationale != null) {
            // The rationale is typed Void, so its data argument is null.
            rationale.showRationale(source.getContext(), null, callback);
        } else {
            callback.scheduleWork();
        }
    }

    /**
     * True when an overlay window can really be shown: one is added and removed.
     */
    public static boolean check(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // A 1x1 transparent window that takes neither focus nor touches, so the probe stays
        // invisible and never catches input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
        View view = new View(context);
        try {
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
