package com.unity3d.player.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home and recent-apps keys through the system's close-dialogs broadcast.
 */
public class c {

    public interface b {
        // home key
        void a();

        // recent apps key
        void b();
    }

    public Context context;
    public b listener;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                listener.a();
            } else if ("recentapps".equals(reason)) {
                listener.b();
            }
        }
    };

    public c(Context context) {
        this.context = context;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    // Starts watching.
    public void a() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    // Stops watching.
    public void b() {
        context.unregisterReceiver(receiver);
    }
}
