// Stand-in for the Unity engine's player view: no engine here, it logs what it is given.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    public static Activity currentActivity;

    // what the player was given, in order
    public final List<String> calls = new ArrayList<String>();
    public Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        addView(new SurfaceView(context));
        log("create");
    }

    private void log(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    public View getView() {
        return this;
    }

    public Bundle getSettings() {
        return settings;
    }

    public boolean injectEvent(KeyEvent event) {
        log("injectEvent " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        log("injectEvent " + event);
        return true;
    }

    public void pause() {
        log("pause");
    }

    public void resume() {
        log("resume");
    }

    public void quit() {
        log("quit");
    }

    public void lowMemory() {
        log("lowMemory");
    }

    public void windowFocusChanged(boolean hasFocus) {
        log("windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration config) {
        log("configurationChanged " + config);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
