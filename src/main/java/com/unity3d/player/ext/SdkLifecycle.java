/*
 * Lazily created singleton that forwards each activity lifecycle event and SDK init step to the
 * SdkManager singleton. It keeps no state besides its own instance. Init comes in two calls,
 * configure and then init, and init maps to init2. Activity results, new intents and permission
 * answers pass straight through. The public instance field can be reset to null, and the next
 * getInstance then builds a new one.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle hub: GameActivity's way into the SDK.
 */
public class SdkLifecycle {
    public static SdkLifecycle instance;

    /**
     * Synchronized, so two threads calling this at the same time cannot each build an instance.
     */
    public static synchronized SdkLifecycle getInstance() {
        if (instance == null) {
            instance = new SdkLifecycle();
        }
        return instance;
    }

    // sdk init 1
    public void configure(Activity activity, boolean debug) {
        SdkManager.getInstance().configure(activity, debug);
    }

    // sdk init 2
    public void init(Activity activity) {
        SdkManager.getInstance().init2(activity);
    }

    public void destroy(Context context) {
        SdkManager.getInstance().destroy2(context);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkManager.getInstance().onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }

    public void onPause(Activity activity) {
        SdkManager.getInstance().pauseSdk(activity);
    }

    public void onRestart(Activity activity) {
        SdkManager.getInstance().restartSdk(activity);
    }

    public void onResume(Activity activity) {
        SdkManager.getInstance().resumeSdk(activity);
    }

    public void onStart(Activity activity) {
        SdkManager.getInstance().startSdk(activity);
    }

    public void onStop(Activity activity) {
        SdkManager.getInstance().stopSdk(activity);
    }
}
