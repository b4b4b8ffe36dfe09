/*
 * Shows and hides one shared loading dialog by posting messages to a Handler, so show and hide can
 * be called from any thread once create has run. show stores the target activity and cancel flag
 * in fields and posts message 100, and hide posts 101. The handler callback builds the dialog
 * through buildDialog when none exists or when the requested activity differs from the one the
 * dialog was built for, and then shows it. On 101 it dismisses the dialog and forgets both the
 * dialog and its activity. Until create has run, show and hide only log an error.
 */
package com.norvofen.union.extend.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class WaitDialog {
    public static final String TAG = "WaitDialog";

    /**
     * Created by getInstance on first use and returned by every later call.
     */
    public static WaitDialog instance;

    public Handler handler;
    public Dialog dialog;
    /**
     * Activity named by the most recent show. The handler clears it once it handles message 100.
     */
    public Activity showActivity;
    /**
     * Activity the current dialog was built with, compared against showActivity to decide whether
     * a rebuild is needed.
     */
    public Activity dialogActivity;
    /**
     * Cancel flag from the latest show, applied each time the dialog is shown.
     */
    public boolean cancelable;

    public static WaitDialog getInstance() {
        if (instance == null) {
            instance = new WaitDialog();
        }

        return instance;
    }

    public final void create() {
        // The callback runs on the thread whose Looper the handler was built with. Returning false
        // lets the Handler's own handleMessage run too, and for a plain Handler that does nothing.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 100:
                        try {
                            if (dialog == null) {
                                buildDialog();
                            }

                            // rebuild the dialog when it belongs to another activity; a show whose
                            // activity an earlier message already used keeps the current dialog
                            if (showActivity != null && dialogActivity != showActivity) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                buildDialog();
                            }

                            // Consumed here, so a later message 100 with no newer show keeps the
                            // existing dialog.
                            showActivity = null;

                            // A dialog that is already visible is left alone, so its cancelable
                            // flag changes only when it is shown again.
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.setCancelable(cancelable);
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // Dropping both references makes the next show build a fresh dialog
                            // for whichever activity it names.
                            dialog = null;
                            dialogActivity = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
    }

    public final void hide() {
        if (handler == null) {
            Log.e(TAG, "call create in ui thread first!");
            return;
        }

        handler.sendEmptyMessage(101);
    }

    public final void show(final Activity activity, boolean cancelable) {
        if (handler == null) {
            Log.e(TAG, "call create in ui thread first!");
            return;
        }

        // The fields are written before posting, so if two shows are posted before the handler
        // runs, both messages read the latest activity and flag.
        showActivity = activity;
        this.cancelable = cancelable;
        handler.sendEmptyMessage(100);
    }

    /**
     * Looks up the style, layout and image view by resource name in the activity's package, so the
     * host app must define them. The frame animation starts once the dialog is visible, which
     * needs the image's drawable to be an AnimationDrawable.
     */
    public final void buildDialog() {
        try {
            // Recorded first, so the handler's comparison sees this activity even if a later step
            // throws.
            dialogActivity = showActivity;

            dialog = new Dialog(dialogActivity, dialogActivity.getResources().getIdentifier("norvofen_wait_style_loading", "style", dialogActivity.getPackageName()));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(dialogActivity);
            View v = inflater.inflate(dialogActivity.getResources().getIdentifier("norvofen_wait_view_loading", "layout", dialogActivity.getPackageName()), null);
            final ImageView imageView = v.findViewById(dialogActivity.getResources().getIdentifier("norvofen_wait_img_loading", "id", dialogActivity.getPackageName()));
            dialog.setContentView(v);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
