/*
 * Permission test with two implementations here, ContextChecker and PermissionChecker.
 */
package com.unity3d.player.ext;

import android.content.Context;

/**
 * Tells whether all given permissions are held.
 */
public interface Checker {

    boolean check(Context context, String... permissions);

}
