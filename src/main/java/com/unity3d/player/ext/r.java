package com.unity3d.player.ext;

/**
 * A Callback written as a(T).
 */
public abstract class r<T> implements Callback<T> {

    public abstract void a(T t);

    @Override
    public void onResult(T t) {
        a(t);
    }
}
