/*
 * Each lookup calls getIdentifier with the resource type and the context's package; the string
 * helpers then read the text, formatted with arguments when any are given.
 */
package com.norvofen.union.extend.util;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Looks resources up by name in the context's package.
 */
public class ResUtil {

    private static int getResId(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdByName(String name, Context context) {
        return getResId(name, "id", context);
    }

    public static int getLayoutIdByName(String name, Context context) {
        return getResId(name, "layout", context);
    }

    public static int getStringIdByName(String name, Context context) {
        return getResId(name, "string", context);
    }

    public static String getStringWithContext(String name, Context context, Object... args) {
        int id = getStringIdByName(name, context);
        // A missing name gives id 0, for which getString throws Resources.NotFoundException; with
        // args, the string is formatted as String.format would format it.
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }

    // null when the array does not exist
    public static String[] getStringArrayWithContext(String name, Context context) {
        int id = getResId(name, "array", context);
        return id == 0 ? null : context.getResources().getStringArray(id);
    }

    public static String getStringWithUnityContext(String name) {
        // Uses Unity's current activity, so that activity must already be set.
        return getStringWithContext(name, UnityPlayer.currentActivity);
    }
}
