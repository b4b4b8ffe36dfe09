/*
 * Checks each permission with Context.checkPermission against this process's pid and uid, stopping
 * at the first one not granted.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Granted when the context grants each permission to this process.
 */
public final class ContextChecker implements Checker {

    @Override
    public boolean check(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty permission list passes.
        return true;
    }

}
