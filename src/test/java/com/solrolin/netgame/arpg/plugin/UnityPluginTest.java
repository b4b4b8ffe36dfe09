/*
 * Checks two exits of the game's plugin. onActivityResult is forwarded to the game as
 * OnActivityResult JSON, with request 7 and RESULT_OK shown as -1. An SdkManager callback with
 * code 130 only finishes the activity, while code 133 also kills the process.
 */
package com.solrolin.netgame.arpg.plugin;

import static com.solrolin.netgame.arpg.main.GameActivityTest.drain;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Process;

import com.solrolin.netgame.arpg.main.GameActivity;
import com.solrolin.netgame.arpg.main.GameActivityTest;
import com.unity3d.player.ext.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    @Test
    public void activityResultReachesTheGameAndSdkQuitCodesFinishOrKill() {
        GameActivity a = GameActivityTest.launch().get();
        // Clears the launch messages so the next drain holds only the forwarded result.
        drain();
        a.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(drain().contains("OnActivityResult:{\"requestCode\":7,\"resultCode\":-1}"));
        SdkManager.getInstance().dispatchCallback(130, "quit", null);
        assertTrue(a.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        SdkManager.getInstance().dispatchCallback(133, "exit", null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
