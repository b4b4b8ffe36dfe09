/*
 * Callback the game implements to receive SDK results as JSON text.
 */
package com.norvofen.union;

/**
 * Receives every SDK answer as {"code":N,"info":"...","data":...}.
 */
public interface NorvofenListener {
    void onCallBack(String json);
}
