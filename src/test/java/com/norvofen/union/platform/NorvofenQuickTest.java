/*
 * Integration tests that drive SdkManager the way the game does and read its answers from
 * MessagePool. The answers are OnReciveSDKData messages whose JSON carries a numeric code. setUp
 * clears the statics the flow keeps, starts a local AccountServer and points the login and order
 * URLs at it. It also fixes ANDROID_ID and runs configure, so each test starts from init2. Much of
 * the work finishes asynchronously, so waitFor alternates draining the main looper with short
 * sleeps.
 */
package com.norvofen.union.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.norvofen.union.Norvofen;
import com.norvofen.union.util.PropertyUtil;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.solrolin.netgame.arpg.server.AccountServer;
import com.solrolin.netgame.arpg.thirdparty.netsdk.PayLoadActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.ext.MessagePool;
import com.unity3d.player.ext.SdkManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives SdkManager as the game does, through Norvofen and the Quick channel adapter, against the
 * stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class NorvofenQuickTest {
    /**
     * Removing "42" empties LtJoyId, and the order then fails with ltOrderId=0 in its info.
     */
    static final String ORDER = "{\"LtJoyId\":\"42\",\"serverId\":\"s1\",\"payId\":\"p1\",\"productName\":\"Gems\",\"price\":\"600\"}";

    AccountServer server;
    Activity activity;
    SdkManager sdk;

    @Before
    public void setUp() {
        SdkManager.instance = null;
        Norvofen.instance = null;
        MessagePool.instance = null;
        PropertyUtil.properties = null;
        Payment.paid = false;
        Extend.instance = null;
        User.instance = null;
        server = AccountServer.start();
        NorvofenQuick.NORVOFEN_LOGIN_URL = server.base + "/user/platlogin";
        NorvofenQuick.NORVOFEN_ORDER_URL = server.base + "/order/allplat";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The login test expects this ANDROID_ID to come back as the uuid inside the login data,
        // and blanking it makes login refuse.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        UnityPlayer.currentActivity = activity;
        sdk = SdkManager.getInstance();
        sdk.configure(activity, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 20 ms, about ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    // the next answer the game takes from MessagePool
    JSONObject next() throws Exception {
        // A one-slot array lets the lambda hand the popped message out. popMessage gives the
        // message name and payload as a pair, or null when the pool is empty.
        final String[][] msg = new String[1][];
        waitFor(() -> (msg[0] = MessagePool.getInstance().popMessage()) != null);
        assertEquals("OnReciveSDKData", msg[0][0]);
        return new JSONObject(msg[0][1]);
    }

    NorvofenQuick ready() throws Exception {
        sdk.init2(activity);
        // Code 100 comes with a successful init. The adapter is then read from its singleton.
        assertEquals(100, next().getInt("code"));
        return (NorvofenQuick) Norvofen.getInstance().adapter;
    }

    @Test
    public void initAnswersFailureThenRetries() throws Exception {
        // getConfig fills the property cache first, so the empty productKey set next overrides the
        // loaded value. Init then answers 101 and sdkReady stays false.
        PropertyUtil.getConfig(activity, "productKey", "");
        PropertyUtil.properties.setProperty("productKey", "");
        sdk.init2(activity);
        assertEquals(101, next().getInt("code"));
        assertFalse(sdk.sdkReady);

        // a retry without an activity starts the SDK on the stored one
        PropertyUtil.properties = null;
        sdk.init2(null);
        assertEquals(100, next().getInt("code"));
        assertTrue(sdk.sdkReady);
        // Once the SDK is ready, a further init2 answers nothing.
        sdk.init2(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MessagePool.getInstance().popMessage());
    }

    @Test
    public void loginAnswersUserOrRefusalAndReplaysCache() throws Exception {
        ready();
        // Marks extension ids 103 and 104 as supported, so the test can check below that login and
        // switching call them.
        Extend.getInstance().supported.add(103);
        Extend.getInstance().supported.add(104);
        // An empty device id makes login answer 111.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        sdk.login2();
        assertEquals(111, next().getInt("code"));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        sdk.useLoginCache = true;
        sdk.login2();
        JSONObject login = next();
        assertEquals(110, login.getInt("code"));
        // The data is a __-separated string. Field 1 is the device id, and fields 0 and 4 repeat
        // the token and reg_date found in datas.
        String[] data = login.getString("data").split("__");
        assertEquals(NorvofenQuick.getQuickUuid(activity), data[1]);
        assertEquals("dev42", data[1]);
        assertEquals("2001", data[2]);
        assertEquals("3", data[3]);
        assertEquals("-1", data[5]);
        JSONObject datas = login.getJSONObject("datas");
        assertEquals(data[0], datas.getString("token"));
        assertEquals(data[4], datas.getString("reg_date"));
        assertNull(NorvofenQuick.getQuickUuid(activity.getApplication()));
        assertNull(sdk.cachedLoginData);
        assertTrue(Extend.getInstance().called.contains(103));

        // switching logs out (120) and in again; no login2 waits, so the login is cached
        sdk.switchAccount2();
        // Waiting is needed because the relogin completes asynchronously after the 120 logout
        // answer is produced.
        waitFor(() -> sdk.cachedLoginData != null);
        sdk.login2();
        assertEquals(120, next().getInt("code"));
        assertTrue(Extend.getInstance().called.contains(104));
        // The cached relogin answer follows the 120 in the same call, and nothing else is queued
        // behind it.
        String relogin = next().toString();
        assertNull(MessagePool.getInstance().popMessage());
        // A second login2 replays that cached answer unchanged and clears the cache.
        sdk.login2();
        assertEquals(relogin, next().toString());
        assertNull(sdk.cachedLoginData);

        sdk.logout2();
        assertEquals(120, next().getInt("code"));

        // a login answer that is not JSON is a refusal, not silence
        NorvofenQuick.NORVOFEN_LOGIN_URL = server.base + "/none";
        sdk.login2();
        assertEquals(111, next().getInt("code"));
    }

    @Test
    public void payAnswersUnpaidPaidOrFailedOrderAndDropsRepeats() throws Exception {
        NorvofenQuick quick = ready();
        // preOrderTime 0 puts the first pay far from any earlier order. With Payment unpaid, it
        // answers 141.
        quick.preOrderTime = 0;
        sdk.pay2(ORDER);
        JSONObject res = next();
        assertEquals(141, res.getInt("code"));
        assertEquals("支付失败", res.getString("info"));

        // Paid this time, but the order follows the previous one too closely, so it is dropped,
        // and nothing is answered even after half a second.
        Payment.paid = true;
        sdk.pay2(ORDER);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MessagePool.getInstance().popMessage());

        // Moving the last order time 6000 ms back lets the next pay through, and the paid order
        // answers 140.
        quick.preOrderTime -= 6000;
        sdk.pay2(ORDER);
        assertEquals(140, next().getInt("code"));

        quick.preOrderTime -= 6000;
        // Each pay needs the time moved back again, because every accepted pay renews
        // preOrderTime.
        sdk.pay2(ORDER.replace("42", ""));
        res = next();
        assertEquals(141, res.getInt("code"));
        assertTrue(res.getString("info").contains("ltOrderId=0"));
    }

    @Test
    public void startPayPaysFromLoadScreenThenCloses() throws Exception {
        // startPay opens PayLoadActivity instead of paying at once. The answer appears only after
        // the load screen has run for a second. The screen stays open after the answer and has
        // finished within 10 more seconds.
        ready().preOrderTime = 0;
        Payment.paid = true;
        sdk.startPay(ORDER);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayLoadActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PayLoadActivity> load = Robolectric.buildActivity(PayLoadActivity.class, intent).setup();
        assertNull(MessagePool.getInstance().popMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(140, next().getInt("code"));
        assertFalse(load.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(load.get().isFinishing());
    }

    @Test
    public void setCommonInfoScalesRoleTimeAndFlagsCreateRole() throws Exception {
        ready();
        // A creation time in seconds is kept as it is, and the createRole scene sets the flag.
        sdk.setCommonInfo("{\"roleId\":\"7\",\"roleCTime\":\"1511349741\",\"sceneType\":\"createRole\"}");
        GameRoleInfo role = User.getInstance().roleInfo;
        assertEquals("7", role.gameRoleID);
        assertEquals("1511349741", role.roleCreateTime);
        assertTrue(User.getInstance().createRole);

        // A millisecond time is cut to its first ten digits, so 1511349741118 becomes 1511349741.
        // Any scene other than createRole clears the flag.
        sdk.setCommonInfo("{\"roleCTime\":\"1511349741118\",\"sceneType\":\"levelUp\"}");
        assertEquals("1511349741", User.getInstance().roleInfo.roleCreateTime);
        assertFalse(User.getInstance().createRole);
        // A short time is padded with zeros to ten digits, so 15 becomes 1500000000.
        sdk.setCommonInfo("{\"roleCTime\":\"15\",\"sceneType\":\"levelUp\"}");
        assertEquals("1500000000", User.getInstance().roleInfo.roleCreateTime);
    }

    @Test
    public void quitAfterConfirmFinishesAndExtensionsAnswer() throws Exception {
        NorvofenQuick quick = ready();
        // a call off the main thread answers its own callback
        final int[] code = {-1};
        // An extension called off the main thread answers through its own callback, here with code
        // 11, and puts nothing into MessagePool.
        Thread t = new Thread(() -> quick.extension("REAL_NAME", "{}", (c, msg, data) -> code[0] = c));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, code[0]);
        assertNull(MessagePool.getInstance().popMessage());

        // quitSdk only shows a confirm dialog. Nothing is answered until the positive button,
        // which gives 130 and finishes the activity.
        sdk.quitSdk();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertNull(MessagePool.getInstance().popMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(130, next().getInt("code"));
        assertTrue(activity.isFinishing());

        // Through SdkManager, the same extension answers 161 in MessagePool instead of a callback.
        sdk.callExtension("REAL_NAME", "{}");
        assertEquals(161, next().getInt("code"));

        // dispatchCallback puts its code, info and data into the answer unchanged.
        sdk.dispatchCallback(1000, "share2wx", "0");
        JSONObject res = next();
        assertEquals(1000, res.getInt("code"));
        assertEquals("share2wx", res.getString("info"));
        assertEquals("0", res.getString("data"));
    }
}
