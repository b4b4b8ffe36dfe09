/*
 * Shows the shared rationale dialog with a message built from the group names of the given
 * permissions. Its buttons answer through the TaskCallback passed in.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.text.TextUtils;

import com.norvofen.union.extend.util.ResUtil;

import java.util.List;

/**
 * Names the permissions about to be asked for.
 */
public class PermissionRationale implements Rationale<List<String>> {

    /**
     * Public, so it can be replaced before showRationale runs to point the message at another
     * string resource.
     */
    public String messageKey = "message_permission_rationale";

    @Override
    public void showRationale(Context context, List<String> permissions, TaskCallback callback) {
        String names = TextUtils.join("\n", PermissionNames.getDisplayNames(context, permissions));
        Rationale.show(context, "message_permission_title_dialog", ResUtil.getStringWithContext(messageKey, context, names),
                "message_permission_resume", "message_permission_cancel", callback);
    }

}
