// Stand-in for the engine's IL2CPP runtime hook: there is no such runtime here, it decodes and patches nothing.
package com.solrolin.netgame.arpg.util;

import android.content.Context;
import android.util.Log;

public class IL2CppHook {

    public static void hook(Context context) {
        Log.i("IL2CppHook", "hook " + context.getPackageName() + ": no IL2CPP runtime, nothing patched");
    }
}
