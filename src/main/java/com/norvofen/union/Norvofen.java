/*
 * init must run first. It stores the activity, sets ShowLog and obtains the adapter that every
 * later method forwards to one for one. getUuid also depends on init, because UTDid reads its
 * preferences through the stored activity.
 */
package com.norvofen.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvofen.union.extend.util.UTDid;
import com.norvofen.union.platform.NorvofenAdapter;
import com.norvofen.union.util.PropertyUtil;

import java.util.Map;

/**
 * Facade of the union SDK: hands each call to the channel adapter named by access_platform.
 * Calls made before init found an adapter are ignored.
 */
public class Norvofen {
    public static Norvofen instance;
    public static boolean ShowLog = false;

    public NorvofenAdapter adapter;
    public Activity activity;

    public static Norvofen getInstance() {
        if (instance == null) {
            instance = new Norvofen();
        }
        return instance;
    }

    /**
     * The adapter is made once; a later call (a retry after a failed init) inits it again.
     */
    public void init(Activity activity, NorvofenListener listener, boolean fullScreen, boolean landScape) {
        this.activity = activity;
        // Debug logging is on only when the config value is exactly "true"; any other spelling, or
        // a missing key, keeps it off.
        ShowLog = "true".equals(getConfig(activity, "norvofen_debug", "false"));
        if (adapter == null) {
            // create is tried again on each init for as long as it keeps returning null.
            adapter = NorvofenAdapter.create(activity);
        }
        if (adapter == null) {
            // The listener must be non-null here. It gets code 101 and the adapter stays null, so
            // every forwarding method stays a no-op.
            listener.onCallBack("{\"code\":101,\"info\":\"no channel adapter\",\"data\":{}}");
            return;
        }
        adapter.init(activity, listener, fullScreen, landScape);
    }

    public String getConfig(Context context, String key, String def) {
        return PropertyUtil.getConfig(context, key, def);
    }

    // 设备标识
    public String getUuid() {
        // The id is loaded or made once per process and needs the activity stored by init to reach
        // the preferences.
        if (UTDid.id == null) {
            UTDid.init(activity, ShowLog);
        }
        return UTDid.id;
    }

    public void login() {
        if (adapter != null) adapter.login();
    }

    public void switchAccount() {
        if (adapter != null) adapter.switchAccount();
    }

    public void logout() {
        if (adapter != null) adapter.logout();
    }

    public void pay(Map<String, String> payInfo) {
        if (adapter != null) adapter.pay(payInfo);
    }

    public void setCommon(Map<String, String> info) {
        if (adapter != null) adapter.setCommon(info);
    }

    public void showToolbar() {
        if (adapter != null) adapter.showToolbar();
    }

    public void hideToolbar() {
        if (adapter != null) adapter.hideToolbar();
    }

    public void start() {
        if (adapter != null) adapter.onStart();
    }

    public void stop() {
        if (adapter != null) adapter.onStop();
    }

    public void restart() {
        if (adapter != null) adapter.onRestart();
    }

    public void pause() {
        if (adapter != null) adapter.onPause();
    }

    public void resume(Activity activity) {
        // Unlike the other lifecycle calls, resume passes the resumed activity on to the adapter.
        if (adapter != null) adapter.onResume(activity);
    }

    public void quit() {
        if (adapter != null) adapter.quit();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (adapter != null) adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void newIntent(Intent intent) {
        if (adapter != null) adapter.onNewIntent(intent);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (adapter != null) adapter.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        if (adapter != null) adapter.onDestroy();
    }

    /**
     * functionName and jsonData go to the adapter unchanged; this class does not parse them.
     */
    public void extension(String functionName, String jsonData) {
        if (adapter != null) adapter.extension(functionName, jsonData);
    }
}
