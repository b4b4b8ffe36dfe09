/*
 * Shows the overlay dialog before the overlay settings page, falling back to a resource message
 * when the description is null or empty; the title and button keys go to Rationale.show as they
 * are.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.text.TextUtils;

import com.norvofen.union.extend.util.ResUtil;

/**
 * Shows the caller's description before the overlay settings page.
 */
public class OverlayRationale implements Rationale<Void> {

    public String description;

    public OverlayRationale(String description) {
        this.description = description;
    }

    @Override
    public void showRationale(Context context, Void data, TaskCallback callback) {
        String message = TextUtils.isEmpty(description) ? ResUtil.getStringWithContext("message_overlay_always_failed", context) : description;
        Rationale.show(context, "message_overlay_title_dialog", message, "message_overlay_setting", "message_overlay_cancel", callback);
    }

}
