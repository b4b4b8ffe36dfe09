/*
 * Sends one feedback call to the push service's manager for a message the user opened.
 */
package com.unity3d.player.ext;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushFeedback {

    /**
     * Reports message id as opened to the push service (feedback action 90002).
     */
    public static void reportOpened(Context context, String id) {
        PushManager.getInstance().sendFeedbackMessage(context, id, 90002);
    }
}
