/*
 * Loads a platform extension adapter by reflection for each name, caches it, and falls back to a
 * no-op adapter when loading fails. Each adapter reads its app id, channel id and debug flag from
 * config in initApp and records the activity in onCreate. It offers logging and toast helpers, and
 * its lifecycle hooks do nothing unless a subclass overrides them. Subclasses implement extension
 * to handle named functions that take a string parameter and a callback.
 */
package com.norvofen.union.platform.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.fxlib.util.FAApk;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.util.PropertyUtil;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class NorvofenAdapterExt {
    protected static final String TAG = "NorvofenAdapterExt";

    protected Activity mActivity = null;

    protected String mLtAppId = "";
    protected String mLtChannelId = "";

    private boolean isDebug = false;

    /**
     * Shared by all callers and keyed by the exact name passed in, so "foo" and "Foo" resolve to
     * the same class but are cached as two separate instances.
     */
    private static ConcurrentHashMap<String, NorvofenAdapterExt> adapters =
            new ConcurrentHashMap<String, NorvofenAdapterExt>();
    /**
     * The first letter of the name is upper-cased and appended to the NorvofenExt class prefix, so
     * "foo" loads NorvofenExtFoo. The name must be non-null and non-empty, since substring runs
     * outside the try.
     */
    public static NorvofenAdapterExt getAdapter(String adapter) {
        if (!adapters.containsKey(adapter)) {
            String platform = adapter.substring(0, 1).toUpperCase(Locale.ROOT) + adapter.substring(1);
            Log.d(TAG, "platform: " + platform);
            NorvofenAdapterExt adapterExt = null;
            try {
                String className = "com.norvofen.union.platform.ext.NorvofenExt" + platform;
                // The class needs a public no-arg constructor; a missing class, a failing
                // constructor or a failed cast is caught below and turns into the fallback.
                adapterExt = (NorvofenAdapterExt) Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "exception: " + e.getMessage());
                adapterExt = new NorvofenExtNull();
            } finally {
                // Put in finally so each name is cached once, even as the NorvofenExtNull fallback.
                // Later calls with that name never retry class loading.
                adapters.put(adapter, adapterExt);
            }
        }
        return adapters.get(adapter);
    }

    /**
     * Missing id keys leave empty strings. Debug is on only when norvofen_debug is exactly "true",
     * case-sensitive.
     */
    public void initApp(Application application) {
        mLtAppId = PropertyUtil.getConfig(application, "lt_appid", "");
        mLtChannelId = PropertyUtil.getConfig(application, "lt_channelid", "");

        String debug = PropertyUtil.getConfig(application, "norvofen_debug", "false");
        isDebug = debug.equals("true");
    }

    /**
     * The callback is not used here; overrides should call super so that getActivity and
     * printToast have an activity to use.
     */
    public void onCreate(final Activity activity, DefaultCallback callback) {
        mActivity = activity;
    }

    protected void printLog(String format) {
        Log.d(TAG, getClass().getSimpleName() + " " + format);
    }

    protected final void printToast(final String toast, final int duration) {
        // Shows nothing while no activity has been recorded, or when the text is null or empty.
        if (mActivity != null && toast != null && !"".equals(toast)) {
            if (!FAApk.isUiThread()) {
                // Posts the same call to the main handler and returns, so the checks run again and
                // the toast is built on the UI thread.
                FAApk.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        printToast(toast, duration);
                    }
                });
                return;
            }
            Toast.makeText(mActivity, toast, duration).show();
        }
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected boolean isDebug() {
        return isDebug;
    }

    /**
     * function_name selects the operation and param carries its argument; whether and when the
     * callback is invoked is up to each subclass.
     */
    public abstract void extension(String function_name, String param, final DefaultCallback callback);

    /**
     * The remaining lifecycle and result hooks are empty here, so subclasses override only the
     * ones they need.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onBackPressed() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
