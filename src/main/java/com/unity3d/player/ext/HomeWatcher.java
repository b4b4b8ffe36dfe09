/*
 * Registers one receiver for ACTION_CLOSE_SYSTEM_DIALOGS between startWatch and stopWatch, and
 * maps the broadcast's reason extra to the listener's two callbacks. startWatch must come before
 * stopWatch, because unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package com.unity3d.player.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home and recent-apps keys through the system's close-dialogs broadcast.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    public Context context;
    public OnHomePressedListener listener;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // The listener is read on each broadcast, so it can be set or changed after
            // startWatch; with no listener, broadcasts are ignored.
            if (listener == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onRecentAppsPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }
}
