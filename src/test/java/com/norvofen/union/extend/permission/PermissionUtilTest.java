/*
 * Robolectric tests of the permission flow as GameActivity and PermissionUtil drive it, with the
 * system's side played by hand. Helpers find the BridgeActivity intent that a work started, build
 * that bridge, and answer its permission request or its settings page. click presses a button of
 * the latest AlertDialog and drains the main looper. setUp clears the PermissionUtil and
 * TaskWorkManager singletons, so no queued work or current bridge carries over between tests.
 */
package com.norvofen.union.extend.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.solrolin.netgame.arpg.main.GameActivity;
import com.unity3d.player.ext.BridgeActivity;
import com.unity3d.player.ext.Callback;
import com.unity3d.player.ext.TaskWorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * The tests expect GameActivity to ask for DEFAULTS at launch. Both storage entries must be
     * held for the game to go on, while PHONE may stay denied.
     */
    static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    static final String[] DEFAULTS = {STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, PHONE};

    Application app;
    Activity activity;
    List<String> log = new ArrayList<String>();

    @Before
    public void setUp() {
        // A TaskWorkManager left from an earlier test with its current work still set would keep
        // every new work waiting in its queue, so both singletons are reset here.
        PermissionUtil.instance = null;
        TaskWorkManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    PermissionUtil util() {
        // Each call makes a fresh activity, and it becomes the field the helpers read started
        // intents from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.getInstance().init(activity);
        return PermissionUtil.getInstance();
    }

    Callback<Object> record(final String tag) {
        return new Callback<Object>() {
            @Override
            public void onResult(Object result) {
                log.add(tag + ":" + result);
            }
        };
    }

    // the bridge that from started, run as the system would
    static BridgeActivity bridge(Activity from) {
        ComponentName bridge = new ComponentName(from, BridgeActivity.class);
        Intent intent;
        // Consumes any other activities the source started earlier, such as a settings page, until
        // it reaches the intent aimed at BridgeActivity.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !bridge.equals(intent.getComponent()));
        assertNotNull("bridge started", intent);
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    // the user answers the bridge's permission request, granting the given ones
    void answer(Activity from, String... granted) {
        // Grants are set before the bridge is built. new int[n] reports every entry as 0, which is
        // PERMISSION_GRANTED. The outcome the tests check therefore comes from which permissions
        // are granted here, because PermissionRequest.execute checks them again.
        shadowOf(app).grantPermissions(granted);
        BridgeActivity bridge = bridge(from);
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    // the bridge's settings page returns, after allow() ran
    void settingsPage(Activity from, String action, Runnable allow) {
        BridgeActivity bridge = bridge(from);
        // The bridge opens the settings page for a result. allow changes the system state before
        // that result is delivered back to the bridge, as a user toggling the setting on the page
        // would.
        Intent page = shadowOf(bridge).getNextStartedActivityForResult().intent;
        assertEquals(action, page.getAction());
        allow.run();
        shadowOf(bridge).receiveResult(page, Activity.RESULT_OK, null);
    }

    static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Button handlers may post work, so draining the main looper lets that work run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Advances the main looper's clock, for flows that retry after a delay.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void defaultPermissionsHeldStartUnityAtOnce() {
        // With all defaults held, setup must create the Unity player and start no activity at all,
        // the bridge included.
        shadowOf(app).grantPermissions(DEFAULTS);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNotNull(game.unityPlayer);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void defaultPermissionsRetryUntilNecessaryOnesHeld() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // necessary one denied (not for good): denied, asked again 200 ms later with the rationale
        for (String permission : DEFAULTS) {
            // With rationale flags set, a denied request comes back with the dialog. The first
            // answer grants nothing.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(game);
        assertNull(game.unityPlayer);
        // The retry runs 200 ms later and shows the dialog. Its positive button queues a new
        // bridge run, which the next answer serves.
        idle(200);
        assertTrue(message(click(AlertDialog.BUTTON_POSITIVE)).contains("Storage"));
        // only the unnecessary one denied: granted
        answer(game, DEFAULTS[0], DEFAULTS[1]);
        assertNotNull(game.unityPlayer);
    }

    @Test
    public void necessaryDeniedForGoodGoesThroughSettings() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // No rationale flags are set, so denial counts as permanent, and the positive button leads
        // to the settings page instead of another request.
        answer(game);
        for (boolean allow : new boolean[]{false, true}) {
            AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
            assertTrue(message(dialog).contains("Storage\nPhone"));
            ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
            // The page is started from the game activity itself with request code 12121, so its
            // result arrives through the game's onActivityResult.
            assertEquals(12121, page.requestCode);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
            if (allow) {
                shadowOf(app).grantPermissions(DEFAULTS);
            }
            // Delivering the result makes the flow check again. A player exists only if the grants
            // were added first.
            shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, null);
            assertEquals(allow, game.unityPlayer != null);
            if (!allow) {
                // denied: the retry asks again and the dialog comes back
                idle(200);
                answer(game);
            }
        }
    }

    @Test
    public void askForPermissionGoesThroughBridge() {
        PermissionUtil util = util();
        // The bridge round grants PHONE, so the granted callback records the whole requested list.
        util.askForPermission(record("granted"), record("denied"), PHONE);
        answer(activity, PHONE);
        // a denied one whose rationale shows: the rationale, then cancel
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        util.askForPermission(record("granted"), record("denied"), Manifest.permission.CAMERA);
        assertTrue(message(click(AlertDialog.BUTTON_NEGATIVE)).contains("Camera"));
        assertEquals("[granted:[" + PHONE + "], denied:[" + Manifest.permission.CAMERA + "]]", log.toString());
    }

    @Test
    public void askForOverlayOpensOverlayPage() {
        PermissionUtil util = util();
        // Overlay drawing starts refused. The loop first leaves it refused and then allows it, and
        // each pass goes through the dialog and the overlay settings page.
        ShadowSettings.setCanDrawOverlays(false);
        for (final boolean allow : new boolean[]{false, true}) {
            util.askForOverlay("Let the voice chat float", record("granted"), record("denied"));
            // The caller's text becomes the whole dialog message.
            assertEquals("Let the voice chat float", message(click(AlertDialog.BUTTON_POSITIVE)));
            settingsPage(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, new Runnable() {
                @Override
                public void run() {
                    ShadowSettings.setCanDrawOverlays(allow);
                }
            });
        }
        // Overlay callbacks carry no data, hence the nulls: first the refused pass, then the
        // allowed one.
        assertEquals("[denied:null, granted:null]", log.toString());
    }

    @Test
    public void askForInstallApkAllowsThenInstalls() {
        PermissionUtil util = util();
        // The file is never created, since the test checks only the intents that are sent.
        File apk = new File(activity.getFilesDir(), "update.apk");
        util.askForInstallApk(apk.getPath());
        click(AlertDialog.BUTTON_POSITIVE);
        // Install from unknown sources is allowed while the page is open, and then the page
        // returns.
        settingsPage(activity, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, new Runnable() {
            @Override
            public void run() {
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            }
        });
        // After the bridge returns, the original activity sends a view intent. It carries a
        // content URI from the app's file provider, the package-archive type and read permission
        // on that URI.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.solrolin.netgame.arpg.file.path/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void judgmentPermissionNeedsGrantAndAppOp() {
        PermissionUtil util = util();
        // Not granted gives false and granted gives true. Granted but with the READ_PHONE_STATE
        // app op set to ignored gives false again, so both the grant and the app op must allow.
        assertFalse(util.judgmentPermission(PHONE));
        shadowOf(app).grantPermissions(PHONE);
        assertTrue(util.judgmentPermission(PHONE));
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_READ_PHONE_STATE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(util.judgmentPermission(PHONE));
    }
}
