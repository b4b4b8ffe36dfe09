/*
 * Checks the AppOps mode of each permission's op: below Android M every call passes, and from M on
 * a permission fails when its mode is ignored or errored.
 */
package com.unity3d.player.ext;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Allowed unless AppOps ignores the op of a permission; permissions without an op pass.
 */
public final class PermissionChecker implements Checker {

    @Override
    public boolean check(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op == null) {
                continue;
            }
            int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // MODE_ALLOWED and MODE_DEFAULT both pass, so a default mode counts as allowed.
            if (mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED) {
                return false;
            }
        }
        return true;
    }

}
