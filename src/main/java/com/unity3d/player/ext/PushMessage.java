/*
 * Plain data holder for one received push message, with no behavior of its own.
 */
package com.unity3d.player.ext;

/**
 * One pushed message shown in AlertActivity.
 */
public class PushMessage {
    public String content;
    // time received, epoch ms
    public long time;
    public String title;
    // row height in px, -1 until measured
    public int height;
    // push message id
    public String messageId;
}
