/*
 * Single-method callback that channel code calls when one step ends.
 */
package com.norvofen.union.common;

/**
 * Answer of one channel step: a status code, a message and optional data.
 */
public interface DefaultCallback {
    void onCallback(int code, String msg, Object data);
}
