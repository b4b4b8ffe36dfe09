/*
 * Runs bridge work one at a time. add queues a work and starts BridgeActivity only when no work is
 * in flight. The bridge calls complete when it returns, which clears current, runs the listener
 * and starts the next queued work. current is the guard that all three methods share.
 */
package com.unity3d.player.ext;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

/**
 * Runs the works one at a time through BridgeActivity.
 */
public class TaskWorkManager {

    public static TaskWorkManager instance;

    public LinkedList<TaskWork> works = new LinkedList<TaskWork>();
    // the work the bridge runs now, null when idle
    public TaskWork current;

    public static synchronized TaskWorkManager getInstance() {
        if (instance == null) {
            instance = new TaskWorkManager();
        }
        return instance;
    }

    public synchronized void add(TaskWork work) {
        works.add(work);
        // When another work is already running, this one waits in the queue until complete picks
        // it up.
        if (current == null) {
            next();
        }
    }

    public synchronized void next() {
        current = works.poll();
        if (current != null) {
            Context context = current.source.getContext();
            Intent intent = new Intent(context, BridgeActivity.class);
            intent.putExtra("type", current.type);
            intent.putExtra("permissions", current.permissions);
            context.startActivity(intent);
        }
    }

    /**
     * Called by the bridge when it returns: runs the work's listener, then the next work.
     */
    public void complete() {
        TaskWork work;
        synchronized (this) {
            work = current;
            current = null;
        }
        // The listener runs outside the lock, so other threads can add work in the meantime. If
        // the listener itself adds a work, that work starts at once because current is already
        // null. The check below then skips next, so that work is not replaced.
        if (work != null && work.listener != null) {
            work.listener.execute();
        }
        synchronized (this) {
            if (current == null) {
                next();
            }
        }
    }

}
