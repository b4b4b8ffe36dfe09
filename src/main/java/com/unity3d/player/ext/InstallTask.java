/*
 * start launches the installer at once when installs are allowed. Otherwise it shows the
 * rationale, or, with no rationale, queues a type-3 TaskWork through TaskWorkManager, which
 * BridgeActivity turns into the unknown-sources settings page. When that work returns, execute
 * checks again and either opens the installer and reports granted, or reports denied through
 * cancel. setFile must be called before start.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installs an apk with the system installer, first asking to allow installs from this app where
 * needed.
 */
public class InstallTask implements TaskCallback, TaskWork.TaskWorkListener {

    public TaskSource source;
    public File file;
    public Rationale<File> rationale;
    public Callback<File> granted;
    public Callback<File> denied;

    public InstallTask(TaskSource source) {
        this.source = source;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void addRationale(Rationale<File> rationale) {
        this.rationale = rationale;
    }

    public void onGranted(Callback<File> granted) {
        this.granted = granted;
    }

    public void onDenied(Callback<File> denied) {
        this.denied = denied;
    }

    public void start() {
        if (canInstall()) {
            execute();
        } else if (rationale != null) {
            rationale.showRationale(source.getContext(), file, this);
        } else {
            scheduleWork();
        }
    }

    public boolean canInstall() {
        // Before Android O there is no per-app install permission, so the result is always true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || source.getContext().getPackageManager().canRequestPackageInstalls();
    }

    @Override
    public void scheduleWork() {
        TaskWork work = new TaskWork(source);
        work.setType(3);
        work.setListener(this);
        TaskWorkManager.getInstance().add(work);
    }

    @Override
    public void cancel() {
        if (denied != null) {
            denied.onResult(file);
        }
    }

    @Override
    public void execute() {
        // The settings page can return without the permission having been granted, so the check is
        // repeated.
        if (!canInstall()) {
            cancel();
            return;
        }
        Context context = source.getContext();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".file.path", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        // granted fires once the installer has been launched, not when the installation finishes.
        if (granted != null) {
            granted.onResult(file);
        }
    }

}
