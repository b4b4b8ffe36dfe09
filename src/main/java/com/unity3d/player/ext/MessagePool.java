/*
 * Producers call sendMessage from any thread, and the game drains the queue with popMessage;
 * hasSdkMessage tells whether an OnReciveSDKData entry is waiting. Every access locks the queue
 * itself.
 */
package com.unity3d.player.ext;

import java.util.LinkedList;

/**
 * Messages the game takes, oldest first. Thread-safe: SDK callbacks arrive on pool threads.
 */
public class MessagePool {
    public static final String SDK_METHOD = "OnReciveSDKData";
    public static MessagePool instance;

    public final LinkedList<String[]> queue = new LinkedList<String[]>();

    public static synchronized MessagePool getInstance() {
        if (instance == null) {
            instance = new MessagePool();
        }
        return instance;
    }

    public void sendMessage(String method, String data) {
        synchronized (queue) {
            queue.add(new String[]{method, data});
        }
    }

    public boolean hasSdkMessage() {
        synchronized (queue) {
            // Scans the whole queue without removing anything, comparing only the method name.
            for (String[] msg : queue) {
                if (SDK_METHOD.equals(msg[0])) {
                    return true;
                }
            }
            return false;
        }
    }

    // {method, data} of the oldest message, or null when empty
    public String[] popMessage() {
        synchronized (queue) {
            return queue.poll();
        }
    }
}
