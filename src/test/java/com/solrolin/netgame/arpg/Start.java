/*
 * Drives one full app start under Robolectric and prints what happens, asserting nothing. A local
 * AccountServer is started and NorvofenQuick's login and order URLs are pointed at it, an Android
 * id is set, and GameActivity is launched. The permission request it hands to BridgeActivity is
 * answered with Allow, the splash is waited out, and SdkManager is asked to log in. Between steps,
 * idle keeps both the main looper's clock and wall time moving so background threads make
 * progress, and drain prints the messages queued in MessagePool for the game.
 */
package com.solrolin.netgame.arpg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.norvofen.union.platform.NorvofenQuick;
import com.solrolin.netgame.arpg.main.GameActivity;
import com.solrolin.netgame.arpg.server.AccountServer;
import com.unity3d.player.ext.BridgeActivity;
import com.unity3d.player.ext.MessagePool;
import com.unity3d.player.ext.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start (README): launches the app under Robolectric with the stand-ins and prints what it did.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Robolectric's log output goes to stdout, so the app's Log lines appear among the [start]
        // lines.
        ShadowLog.stream = System.out;
        AccountServer server = AccountServer.start();
        // The URLs are static fields, so they are set before the activity is built and stay in
        // effect for every later call in this JVM.
        NorvofenQuick.NORVOFEN_LOGIN_URL = server.base + "/user/platlogin";
        NorvofenQuick.NORVOFEN_ORDER_URL = server.base + "/order/allplat";
        System.out.println("[start] account server at " + server.base);

        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c1a9e7b2d4c60");
        // setup() takes the activity through create, start, resume and becoming visible before it
        // returns.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(200);

        // The default permissions are asked for through the bridge activity: tap Allow.
        Intent request = shadowOf(game.get()).getNextStartedActivity();
        // Null means GameActivity started no other activity, so there is no permission dialog to
        // answer.
        if (request != null) {
            Activity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            System.out.println("[start] user taps Allow");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
            // The shadow grant comes first so later permission checks pass;
            // getLastRequestedPermission is null, and this line throws, if the bridge made no
            // request during its setup.
            bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, perms,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // The logos show for their times; the game calls hideSplash once its scene is up.
        idle(1000);
        game.get().hideSplash();
        idle(3000);
        System.out.println("[start] splash " + (game.get().splashView == null ? "hidden" : "still shown"));

        drain();
        // The game signs in once the SDK is ready.
        SdkManager.getInstance().login2();
        idle(2000);
        drain();
        game.pause().stop().destroy();
        server.stop();
    }

    // Prints each message the game takes from the pool.
    static void drain() {
        String[] msg;
        while ((msg = MessagePool.getInstance().popMessage()) != null) {
            System.out.println("[start] game takes " + msg[0] + ": " + msg[1]);
        }
    }

    // Runs the main looper for ms milliseconds of wall time, so pool threads and sleeps go on too.
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each turn moves the looper clock 50 ms and sleeps 50 ms, so idle(200) makes about
            // four turns and both clocks advance together.
            Thread.sleep(50);
        }
    }
}
