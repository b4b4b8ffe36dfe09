/*
 * Builds the install dialog from resource keys. Only the message text is resolved here; the title
 * and button keys go to Rationale.show as they are, and the file argument is not used.
 */
package com.unity3d.player.ext;

import android.content.Context;

import com.norvofen.union.extend.util.ResUtil;

import java.io.File;

/**
 * Asks to allow installs from this app before the unknown-sources page.
 */
public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(Context context, File file, TaskCallback callback) {
        Rationale.show(context, "message_install_title_dialog", ResUtil.getStringWithContext("message_install_always_failed", context),
                "message_install_setting", "message_install_cancel", callback);
    }

}
