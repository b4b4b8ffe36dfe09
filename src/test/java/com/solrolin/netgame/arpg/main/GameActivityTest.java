/*
 * Checks GameActivity under Robolectric. Unity is created beneath the splash, and the splash
 * leaves only once both the logos and the game allow it, or after a timeout. Lifecycle, input and
 * memory events reach UnityPlayer, and battery, network and signal changes reach the game only
 * while it is resumed. launch, idle and drain are shared helpers, also used by UnityPluginTest:
 * launch clears the singletons first, and the tests read what the game received by draining
 * MessagePool.
 */
package com.solrolin.netgame.arpg.main;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norvofen.union.Norvofen;
import com.norvofen.union.extend.permission.PermissionUtil;
import com.norvofen.union.extend.util.UTDid;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.ext.MessagePool;
import com.unity3d.player.ext.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    // Starts GameActivity as Android does, with the default permissions granted and fresh singletons.
    public static ActivityController<GameActivity> launch() {
        // Static singletons survive from earlier tests run in the same sandbox, so they are
        // cleared and each launch builds them anew.
        SdkManager.instance = null;
        PermissionUtil.instance = null;
        Norvofen.instance = null;
        MessagePool.instance = null;
        UTDid.id = null;
        // Granted before setup; Start instead answers the request through BridgeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return c;
    }

    public static void idle() {
        // Runs only main-looper tasks due at the current virtual time; delayed tasks wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // every message the game would take, as "method:data" lines
    public static String drain() {
        StringBuilder sb = new StringBuilder();
        // Popping removes each message, so a later drain returns only messages queued after this
        // one.
        for (String[] m; (m = MessagePool.getInstance().popMessage()) != null; ) {
            sb.append(m[0]).append(':').append(m[1]).append('\n');
        }
        return sb.toString();
    }

    // the logo thread shows both logos in real time (1.5 s each)
    static void waitLogos(GameActivity a) throws InterruptedException {
        // At most 200 turns of 50 ms, about 10 s, well past the two 1.5 s logos; the loop stops as
        // soon as logoLoaded is set.
        for (int i = 0; i < 200 && !a.logoLoaded; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void launchCreatesUnityUnderSplashKeepsDeviceIdAndStartsSdk() {
        GameActivity a = launch().get();
        assertSame(a, UnityPlayer.currentActivity);
        // A lower child index is drawn first, so the splash covers the Unity view.
        assertTrue(a.rootLayout.indexOfChild(a.unityPlayer) < a.rootLayout.indexOfChild(a.splashView));
        // Only the start of the JSON is matched; the rest of the message is not fixed by this
        // test.
        assertTrue(drain().contains("OnReciveSDKData:{\"code\":100,"));
        String id = UTDid.id;
        assertNotNull(id);
        // This launch clears UTDid.id again, so an equal id shows it is rebuilt the same, not left
        // over in the field.
        launch();
        assertEquals(id, UTDid.id);
    }

    @Test
    public void splashHidesOnlyOnceLogosAreDoneAndGameCalledHideSplash() throws Exception {
        GameActivity a = launch().get();
        ImageView splash = a.splashView;
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        // While the splash is up the key is not handled; the last line of this test checks that it
        // is handled once the splash is gone.
        assertFalse(a.onKeyDown(down.getKeyCode(), down));
        a.hideSplash();
        idle();
        // hideSplash alone does not remove the splash before the logos finish.
        assertNotNull(a.splashView);
        waitLogos(a);
        assertNull(a.splashView);
        assertEquals(-1, a.rootLayout.indexOfChild(splash));
        assertTrue(a.onKeyDown(down.getKeyCode(), down));
    }

    @Test
    public void splashIsForcedAwayAfter15Seconds() throws Exception {
        GameActivity a = launch().get();
        waitLogos(a);
        assertNotNull(a.splashView);
        // Fifteen seconds of looper time pass at once, running the delayed timeout without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(a.splashView);
    }

    @Test
    public void lifecycleInputAndMemoryReachUnity() {
        ActivityController<GameActivity> c = launch();
        GameActivity a = c.get();
        UnityPlayer u = a.unityPlayer;
        // Cleared so that only the calls caused by the steps below are matched.
        u.calls.clear();
        c.pause().resume();
        a.onLowMemory();
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Three memory calls are made but only two lowMemory entries are expected, so one of these
        // three is not passed on.
        a.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // This constructor makes an ACTION_MULTIPLE event carrying the text "x", which the pattern
        // checks for.
        a.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0));
        a.onWindowFocusChanged(true);
        a.onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        c.destroy();
        String calls = String.join("|", u.calls);
        // The pattern fixes the order of the calls, ending with quit from destroy.
        assertTrue(calls, calls.matches("pause\\|resume\\|lowMemory\\|lowMemory\\|injectEvent MotionEvent.*"
                + "\\|injectEvent KeyEvent \\{ action=ACTION_MULTIPLE.*\\|windowFocusChanged true\\|configurationChanged.*\\|quit"));
    }

    @Test
    public void batteryNetworkAndSignalReachTheGameWhileResumed() {
        ActivityController<GameActivity> c = launch();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        drain();
        // Level 30 of scale 60 is expected to arrive as OnBatteryChanged:50, a percentage.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With no active network the game is expected to be told none.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An LTE RSRP of -80 is expected to arrive as OnSignalChanged:4.
        shadowOf(c.get().getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
        idle();
        String got = drain();
        assertTrue(got, got.contains("OnBatteryChanged:50\n") && got.contains("OnNetworkChanged:wifi\n")
                && got.contains("OnNetworkChanged:none\n") && got.contains("OnSignalChanged:4\n"));
        c.pause();
        idle();
        // Drops messages caused by the pause itself, so the last check sees only what the
        // broadcasts below produce.
        drain();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Empty output shows the receivers no longer deliver once the activity is paused.
        assertEquals("", drain());
    }
}
