/*
 * Checks PTTInterruptionHandler's pause counting against PttManager's native state, read as
 * {paused, native pauses, native resumes}. Only the first of nested pauses pauses native. Resumes
 * past zero keep the count at 0 yet resume native again, and every pause stops file playback.
 */
package com.tencent.av.ptt;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PTTInterruptionHandlerTest {

    @Test
    public void nestedPausesPauseNativeOnceAndExtraResumesClampAndResumeAgain() {
        // Both singletons are cleared so the counts start from zero.
        PTTInterruptionHandler.mself = null;
        PttManager.instance = null;
        PTTInterruptionHandler h = PTTInterruptionHandler.getInstance();
        h.PTTinterruptPause();
        // {paused, native pauses, native resumes}
        int[] s = PttManager.nativeInterruptState();
        assertEquals(1, s[0]);
        h.PTTinterruptPause();
        h.PTTinterruptResume();
        assertArrayEquals(s, PttManager.nativeInterruptState());
        assertEquals(2, PttManager.getInstance().stopPlayFileCount);
        h.PTTinterruptResume();
        // The second resume brings the count to 0: paused becomes 0 and native resumes go up by
        // one.
        assertArrayEquals(new int[]{0, s[1], s[2] + 1}, PttManager.nativeInterruptState());
        h.PTTinterruptResume();
        assertEquals(0, h.pauseCount);
        assertArrayEquals(new int[]{0, s[1], s[2] + 2}, PttManager.nativeInterruptState());
        h.PTTinterruptPause();
        // From 0 a pause reaches native again, and it is the third call to stop playback.
        assertArrayEquals(new int[]{1, s[1] + 1, s[2] + 2}, PttManager.nativeInterruptState());
        assertEquals(3, PttManager.getInstance().stopPlayFileCount);
    }
}
