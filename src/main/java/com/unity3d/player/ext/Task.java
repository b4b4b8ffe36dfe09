/*
 * Contract of the overlay task: set the rationale and callbacks first, then call start. The
 * callbacks carry no data.
 */
package com.unity3d.player.ext;

/**
 * A request that answers granted or denied once started.
 */
public interface Task {

    void addRationale(Rationale<Void> rationale);

    void onGranted(Callback<Void> granted);

    void onDenied(Callback<Void> denied);

    void start();

}
