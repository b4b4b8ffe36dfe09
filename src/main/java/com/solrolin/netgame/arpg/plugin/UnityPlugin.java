/*
 * Static helpers the game calls: the app label, closing Unity's current activity, ending the
 * process, and passing activity results back through MessagePool.
 */
package com.solrolin.netgame.arpg.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.ext.MessagePool;

/**
 * The game's Java plugin.
 */
public class UnityPlugin {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void finishApplication() {
        Activity activity = UnityPlayer.currentActivity;
        // No-op when Unity has no current activity.
        if (activity != null) {
            activity.finish();
        }
    }

    public static void exitApplication() {
        finishApplication();
        // Kills this app's own process right after finish is requested, so nothing after this call
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // hands request and result code to the game
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are sent, as {"requestCode":5,"resultCode":-1}; the Intent data is
        // not forwarded.
        MessagePool.getInstance().sendMessage("OnActivityResult",
                "{\"requestCode\":" + requestCode + ",\"resultCode\":" + resultCode + "}");
    }
}
