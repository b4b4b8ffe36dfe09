/*
 * Returns a device identifier that stays the same for this install. init reads it from the
 * preferences file named after the package; only when it is absent does init build eight bytes and
 * store their Base64 text. The result is also kept in the static id, which Norvofen.getUuid checks
 * before calling init.
 */
package com.norvofen.union.extend.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.ext.IntBytes;

import java.util.Random;

/**
 * Device id: made once from the time and a random number, then kept in the app's preferences.
 */
public class UTDid {
    public static final String KEY = "utdid";
    public static String id;

    public static synchronized String init(Context context, boolean debug) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        id = sp.getString(KEY, null);
        if (id == null) {
            // The int cast keeps only the low 32 bits of the millisecond clock. The first four
            // bytes hold them, and the last four hold a random int.
            byte[] time = IntBytes.toBytes((int) System.currentTimeMillis());
            byte[] rand = IntBytes.toBytes(new Random().nextInt());
            byte[] bytes = new byte[8];
            System.arraycopy(time, 0, bytes, 0, 4);
            System.arraycopy(rand, 0, bytes, 4, 4);
            // Eight bytes give twelve Base64 characters, the last being '=' padding; NO_WRAP omits
            // the trailing newline.
            id = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply writes asynchronously, while id is already set for this process.
            sp.edit().putString(KEY, id).apply();
        }
        if (debug) {
            Log.i("UTDid", "utdid: " + id);
        }
        return id;
    }
}
