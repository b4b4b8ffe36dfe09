/*
 * Checks how GameApplication decides it runs in the main process: the default process counts as
 * main and sets instance, while rerunning onCreate with this pid reported as the package name plus
 * ":push" leaves isMainProcess false and instance unset.
 */
package com.solrolin.netgame.arpg.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void onlyTheProcessNamedLikeThePackageIsMain() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.isMainProcess);
        assertSame(app, GameApplication.instance);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        // Cleared so the null check shows the second onCreate did not set it.
        GameApplication.instance = null;
        app.onCreate();
        assertFalse(app.isMainProcess);
        assertNull(GameApplication.instance);
    }
}
