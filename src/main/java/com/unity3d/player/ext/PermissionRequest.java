/*
 * Drives one runtime permission request through to its answer. start finds the missing
 * permissions. It then either shows the rationale, with this object as its callback, or queues a
 * type-2 TaskWork. When the bridge returns, it calls execute through TaskWorkListener. Set the
 * rationale and callbacks before start, because start may answer synchronously.
 */
package com.unity3d.player.ext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: granted with the list when all are held, else denied with the ones
 * still missing.
 */
public class PermissionRequest implements TaskCallback, TaskWork.TaskWorkListener {

    public TaskSource source;
    public String[] permissions;
    public Rationale<List<String>> rationale;
    public Callback<List<String>> granted;
    public Callback<List<String>> denied;

    public PermissionRequest(TaskSource source, String... permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    public void addRationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
    }

    public void onGranted(Callback<List<String>> granted) {
        this.granted = granted;
    }

    public void onDenied(Callback<List<String>> denied) {
        this.denied = denied;
    }

    public void start() {
        List<String> missing = getMissing();
        // Nothing is missing, so this answers granted at once without starting the bridge.
        if (missing.isEmpty()) {
            execute();
            return;
        }
        // the rationale shows only where the system would show one
        boolean showRationale = false;
        for (String permission : missing) {
            // A single missing permission that would show a rationale is enough to show the
            // rationale for the whole set.
            showRationale |= source.activity.shouldShowRequestPermissionRationale(permission);
        }
        if (rationale != null && showRationale) {
            rationale.showRationale(source.getContext(), missing, this);
        } else {
            scheduleWork();
        }
    }

    public List<String> getMissing() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionHelper.hasAll(source.getContext(), permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void scheduleWork() {
        TaskWork work = new TaskWork(source);
        work.setType(2);
        // Recomputed here instead of reusing the list from start, so permissions granted while the
        // rationale was up are not asked for again.
        work.permissions = getMissing().toArray(new String[0]);
        work.setListener(this);
        TaskWorkManager.getInstance().add(work);
    }

    @Override
    public void cancel() {
        // The rationale's negative button lands here, and nothing is asked. execute then reports
        // whatever is still missing as denied.
        execute();
    }

    @Override
    public void execute() {
        List<String> missing = getMissing();
        if (missing.isEmpty()) {
            if (granted != null) {
                // granted receives every requested permission, while denied receives only the
                // missing ones. If the matching callback is null, the outcome is dropped silently.
                granted.onResult(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onResult(missing);
        }
    }

}
