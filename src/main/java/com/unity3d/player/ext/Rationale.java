/*
 * Lets a request pause for the user's consent. An implementation receives the request's data and a
 * TaskCallback. The static show builds the shared dialog, whose two buttons route to that
 * callback's scheduleWork or cancel. Those are the only two ways the request can go on.
 */
package com.unity3d.player.ext;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvofen.union.extend.util.ResUtil;

/**
 * Explains a request to the user, who answers through the callback.
 */
public interface Rationale<T> {

    void showRationale(Context context, T data, TaskCallback callback);

    /**
     * A dialog that cannot be cancelled; the positive button goes on, the negative one gives up.
     */
    static void show(Context context, String title, String message, String positive, String negative, final TaskCallback callback) {
        // The dialog is not cancellable, so back or an outside tap cannot close it without an
        // answer, and every path ends in one of the callback's methods.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(ResUtil.getStringWithContext(title, context))
                .setMessage(message)
                .setPositiveButton(ResUtil.getStringWithContext(positive, context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.scheduleWork();
                    }
                })
                .setNegativeButton(ResUtil.getStringWithContext(negative, context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }

}
