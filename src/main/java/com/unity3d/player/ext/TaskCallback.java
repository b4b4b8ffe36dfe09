/*
 * Implemented by requests. Rationale.show maps its positive button to scheduleWork and its
 * negative button to cancel.
 */
package com.unity3d.player.ext;

/**
 * What a rationale answers: go on with the work, or give up.
 */
public interface TaskCallback {

    void scheduleWork();

    void cancel();

}
