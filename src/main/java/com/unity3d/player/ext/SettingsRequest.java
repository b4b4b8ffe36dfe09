/*
 * Opens this app's details page in system settings through the source activity. The result comes
 * back to that activity's onActivityResult under the given requestCode.
 */
package com.unity3d.player.ext;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's system settings page.
 */
public class SettingsRequest {

    public TaskSource source;

    public SettingsRequest(TaskSource source) {
        this.source = source;
    }

    public void startForResult(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", source.activity.getPackageName(), null));
        source.activity.startActivityForResult(intent, requestCode);
    }

}
