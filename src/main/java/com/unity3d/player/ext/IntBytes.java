/*
 * Splits an int into four bytes, most significant first; for example 258 gives 0, 0, 1, 2.
 */
package com.unity3d.player.ext;

public class IntBytes {
    public static byte[] toBytes(int val) {
        byte[] arr = new byte[4];
        arr[3] = (byte)(val % 256);
        arr[2] = (byte)((val >> 8) % 256);
        arr[1] = (byte)((val >> 16) % 256);
        arr[0] = (byte)((val >> 24) % 256);
        return arr;
    }
}
