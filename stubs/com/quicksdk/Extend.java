// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class Extend {
    public static Extend instance;

    // function ids a test says the channel supports; none by default
    public Set<Integer> supported = new CopyOnWriteArraySet<Integer>();
    // function ids called, in order
    public List<Integer> called = new CopyOnWriteArrayList<Integer>();

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return supported.contains(funcType);
    }

    /**
     * Only records the id here; QuickSDK runs the channel's function.
     */
    public void callFunction(Activity activity, int funcType) {
        called.add(funcType);
    }

    // no channel service answers here
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        called.add(funcType);
        callBack.onFailed();
    }

    public String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
