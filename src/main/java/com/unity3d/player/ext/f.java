package com.unity3d.player.ext;

/**
 * One pushed message shown in AlertActivity.
 */
public class f {
    // text
    public String a;
    // time received, epoch ms
    public long b;
    // title
    public String c;
    // row height in px, -1 until measured
    public int d;
    // push message id
    public String e;
}
