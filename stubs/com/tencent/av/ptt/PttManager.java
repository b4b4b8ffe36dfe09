// Stand-in for the GVoice PTT manager: counts stopPlayFile calls and reads the native pause state.
package com.tencent.av.ptt;

import com.tencent.av.utils.QLog;

public class PttManager {
    public static PttManager instance;
    public int stopPlayFileCount = 0;

    public static synchronized PttManager getInstance() {
        if (instance == null) {
            instance = new PttManager();
        }
        return instance;
    }

    public synchronized void stopPlayFile() {
        stopPlayFileCount++;
        QLog.i("PttManager", "stopPlayFile " + stopPlayFileCount);
    }

    // {paused (0 or 1), native pauses, native resumes}
    public static native int[] nativeInterruptState();
}
