// Stand-in for the GVoice log: logs through android.util.Log and loads the PTT native stand-in.
package com.tencent.av.utils;

import android.util.Log;

public class QLog {

    static {
        // PTTInterruptionHandler logs before its first native call, so the library is loaded here
        System.loadLibrary("gvoiceptt");
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
