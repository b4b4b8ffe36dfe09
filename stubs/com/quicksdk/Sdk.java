// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    public static Sdk instance;

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    // succeeds only with a product code and key
    public void init(Activity activity, String productCode, String productKey) {
        if (productCode != null && productCode.length() > 0 && productKey != null && productKey.length() > 0) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("productCode or productKey missing", "");
        }
    }

    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        }
    }

    // lifecycle calls do nothing here
    public void onCreate(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
