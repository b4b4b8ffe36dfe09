package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle hub: GameActivity's way into the SDK.
 */
public class g {
    public static g instance;

    public static synchronized g l() {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    // sdk init 1
    public void a(Activity activity, boolean debug) {
        SdkManager.getInstance().configure(activity, debug);
    }

    // sdk init 2
    public void a(Activity activity) {
        SdkManager.getInstance().init2(activity);
    }

    public void a(Context context) {
        SdkManager.getInstance().destroy2(context);
    }

    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void a(Activity activity, Intent intent) {
        SdkManager.getInstance().onNewIntent(activity, intent);
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getInstance().onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }

    public void b(Activity activity) {
        SdkManager.getInstance().pauseSdk(activity);
    }

    public void c(Activity activity) {
        SdkManager.getInstance().restartSdk(activity);
    }

    public void d(Activity activity) {
        SdkManager.getInstance().resumeSdk(activity);
    }

    public void e(Activity activity) {
        SdkManager.getInstance().startSdk(activity);
    }

    public void f(Activity activity) {
        SdkManager.getInstance().stopSdk(activity);
    }
}
