/*
 * Describes one bridge run queued in TaskWorkManager. Its type and permissions become extras of
 * the bridge intent. Its listener is called once the bridge reports completion.
 */
package com.unity3d.player.ext;

/**
 * One run of the bridge activity: type 2 asks for runtime permissions, 3 opens the unknown-sources
 * page and 4 the overlay page; the listener runs when the bridge returns.
 */
public class TaskWork {

    public TaskSource source;
    public int type;
    public String[] permissions;
    public TaskWorkListener listener;

    public TaskWork(TaskSource source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(TaskWorkListener listener) {
        this.listener = listener;
    }

    public interface TaskWorkListener {
        /**
         * Runs on whichever thread calls TaskWorkManager.complete, outside the manager's lock.
         */
        void execute();
    }

}
