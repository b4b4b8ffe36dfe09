/*
 * Installs MultiDex when the base context is attached, and publishes the application in the static
 * instance field only in the app's main process, which is found by matching the current pid's
 * process name against the package name.
 */
package com.solrolin.netgame.arpg.main;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.norvofen.union.NorvofenApplication;

public class GameApplication extends NorvofenApplication {

    public static GameApplication instance;
    public boolean isMainProcess = false;

    public final boolean checkMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = this.getProcessName(this, pid);
        return processName != null ? processName.equals(this.getPackageName()) : false;
    }

    /**
     * Scans the running processes for this pid and returns null when none matches, which
     * checkMainProcess treats as not the main process.
     */
    public final String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes in secondary dex files can
        // load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        isMainProcess = this.checkMainProcess();

        if (isMainProcess) {
            // Only the main process exposes instance, so it stays null in other processes. It is
            // set before NorvofenApplication.onCreate runs.
            instance = this;
        }

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        if (isMainProcess) {
            // Only the main process ever set instance, so only that process clears it.
            instance = null;
        }
        super.onTerminate();
    }
}
