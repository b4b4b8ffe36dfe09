/*
 * Static permission checks plus builders for per-activity requests. from wraps an activity in a
 * TaskSource, and every builder handed out after that shares that one source. Those builders are
 * requests, the overlay task and the install task, so all of their work starts from the same
 * activity. Every check goes through the single static checker.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Entry point of the permission module.
 */
public class PermissionHelper {

    public static final Checker checker = new CompositeChecker();

    public TaskSource source;

    public PermissionHelper(TaskSource source) {
        this.source = source;
    }

    public static PermissionHelper from(Activity activity) {
        return new PermissionHelper(new TaskSource(activity));
    }

    public static boolean hasAll(Context context, String... permissions) {
        return checker.check(context, permissions);
    }

    /**
     * True when one of the permissions is denied and the system will no longer show its rationale.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // Returns true at the first permission that is not held and has no rationale to show.
            // An empty list, or a list whose permissions are all held, gives false.
            if (!hasAll(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public RequestBuilder getRequestBuilder() {
        return new RequestBuilder(source);
    }

    public Task getOverlayTask() {
        return TaskRegistry.factory.create(source);
    }

    public InstallTask getInstallTask() {
        return new InstallTask(source);
    }

}
