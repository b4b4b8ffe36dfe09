/*
 * Generic single-result callback; T is Void or File in these tasks.
 */
package com.unity3d.player.ext;

/**
 * Answer of a permission request or task.
 */
public interface Callback<T> {

    void onResult(T t);

}
