/*
 * Started with a type extra: 2 requests the permissions in the permissions extra, 3 and 4 open
 * this app's unknown-sources or overlay settings page, and anything else finishes at once. Every
 * path ends in done, which reports to TaskWorkManager without reading the result, so callers check
 * again for what they asked.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Transparent activity that runs one TaskWork: asks for permissions or opens a settings page, then
 * finishes and hands back to TaskWorkManager.
 */
public class BridgeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while waiting: the answer still comes
            return;
        }
        int type = getIntent().getIntExtra("type", 0);
        // The package: URI makes the settings page open for this app itself.
        Uri uri = Uri.parse("package:" + getPackageName());
        if (type == 2) {
            // The type doubles as the request code; the answer arrives in
            // onRequestPermissionsResult or onActivityResult.
            requestPermissions(getIntent().getStringArrayExtra("permissions"), type);
        } else if (type == 3) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), type);
        } else if (type == 4) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), type);
        } else {
            done();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        done();
    }

    public void done() {
        finish();
        TaskWorkManager.getInstance().complete();
    }

}
