/*
 * Combines two checkers with a logical AND: the permission checker runs first, and the context
 * checker runs only if that passes, because && short-circuits.
 */
package com.unity3d.player.ext;

import android.content.Context;

public final class CompositeChecker implements Checker {

    public static final Checker primaryChecker = new ContextChecker();

    public static final Checker secondaryChecker = new PermissionChecker();

    @Override
    public boolean check(Context context, String... permissions) {
        return secondaryChecker.check(context, permissions) && primaryChecker.check(context, permissions); // NOTE: Apply 'primaryChecker' at last.
    }

}
