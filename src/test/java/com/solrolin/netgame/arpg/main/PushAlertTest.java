/*
 * Tests the push-alert path. A Getui transmitted message delivered to GetuiIntentService is parsed
 * as JSON into a PushMessage, kept in the static GetuiIntentService.messages list, and
 * AlertActivity is started in a new task. AlertActivity lists those messages newest first; OK
 * sends each one's feedback through PushManager and opens GameActivity, while close, Home or
 * Recents finish it without feedback. The list and PushManager are static and shared between
 * service and activity, so setUp clears both before each test, and message adds entries directly
 * without going through the service.
 */
package com.solrolin.netgame.arpg.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.solrolin.netgame.arpg.thirdparty.getui.GetuiIntentService;
import com.solrolin.netgame.arpg.util.CommonUtil;
import com.unity3d.player.ext.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PushAlertTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GetuiIntentService.messages.clear();
        PushManager.instance = null;
    }

    void deliver(String payload, String id) {
        Intent intent = new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes())
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, id);
        // create then startCommand runs onStartCommand, which passes the payload and id to
        // onReceiveMessageData.
        Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
    }

    PushMessage message(String title, String text, long time, String id) {
        PushMessage m = new PushMessage();
        m.title = title;
        m.content = text;
        m.time = time;
        // -1 is the height a delivered message starts with, as the first test checks; tests that
        // depend on the list height set it themselves.
        m.height = -1;
        m.messageId = id;
        GetuiIntentService.messages.add(m);
        return m;
    }

    AlertActivity alert() {
        return Robolectric.buildActivity(AlertActivity.class).setup().get();
    }

    String rowText(AlertActivity a, int row, String id) {
        View v = a.listView.getAdapter().getView(row, null, a.listView);
        return ((TextView) v.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    @Test
    public void pushedMessageIsKeptAndOpensAlertInNewTask() {
        deliver("{\"title\":\"T\",\"content\":\"C\"}", "m1");
        assertEquals(1, GetuiIntentService.messages.size());
        PushMessage m = GetuiIntentService.messages.get(0);
        assertEquals("C|T|m1|-1", m.content + "|" + m.title + "|" + m.messageId + "|" + m.height);
        // time is the delivery time, so it must lie within the last 10 seconds.
        assertTrue(System.currentTimeMillis() - m.time < 10000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A payload that is not JSON keeps nothing and starts nothing.
        deliver("not json", "m2");
        assertEquals(1, GetuiIntentService.messages.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alertShowsNewestFirstCutAndSized() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 5);
        // 60 characters exceed the cut, so the row shows the first 55 followed by "...", 58
        // characters in all.
        char[] longText = new char[60];
        Arrays.fill(longText, 'x');
        message("old", new String(longText), cal.getTimeInMillis(), "m1").height = 100;
        // The later messages have time 0, yet "old", which has the largest time, comes last, so
        // rows follow reverse insertion order, not time.
        message("mid1", "a", 0, "m2").height = 20;
        message("mid2", "b", 0, "m3").height = 30;
        message("new", "short", 0, "m4").height = 40;
        AlertActivity a = alert();

        assertEquals(app.getString(app.getApplicationInfo().labelRes), a.titleView.getText().toString());
        assertEquals("new", rowText(a, 0, "alert_title_txt"));
        assertEquals("short", rowText(a, 0, "alert_info_txt"));
        assertEquals("old", rowText(a, 3, "alert_title_txt"));
        assertEquals(new String(longText, 0, 55) + "...", rowText(a, 3, "alert_info_txt"));
        // Hours and minutes are shown with two digits each: 9 h 5 min gives 09:05.
        assertEquals("09:05", rowText(a, 3, "alert_time_txt"));

        // the list is as high as its first three rows, the newest messages
        a.adjustListHeight();
        // Rows 0 to 2 hold new, mid2 and mid1: 40 + 30 + 20 = 90 px plus 10 dp converted to
        // pixels; old's 100 is left out.
        assertEquals(40 + 30 + 20 + CommonUtil.dip2px(a, 10f), a.listView.getLayoutParams().height);
    }

    @Test
    public void okReportsEveryMessageOpenedAndOpensGame() {
        message("t1", "a", 0, "m1");
        message("t2", "b", 0, "m2");
        AlertActivity a = alert();
        a.okButton.performClick();

        // Every listed message is reported, in list order, with the same action id.
        assertEquals(Arrays.asList("m1", "m2"), PushManager.getInstance().feedbackIds);
        assertEquals(Arrays.asList(90002, 90002), PushManager.getInstance().feedbackActions);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // Exact equality: no flag beyond NEW_TASK and CLEAR_TOP may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(GetuiIntentService.messages.isEmpty());
    }

    @Test
    public void closeButtonHomeAndRecentKeysClose() {
        message("t", "a", 0, "m1");
        AlertActivity a = alert();
        a.closeButton.performClick();
        // Close finishes the alert and empties the list without sending feedback.
        assertTrue(a.isFinishing());
        assertTrue(GetuiIntentService.messages.isEmpty());
        assertTrue(PushManager.getInstance().feedbackIds.isEmpty());

        for (String reason : new String[]{"homekey", "recentapps"}) {
            message("t", "a", 0, "m1");
            a = alert();
            // Android broadcasts this action with reason homekey or recentapps when those keys are
            // pressed; the looper must run for the receiver to get it.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(reason, a.isFinishing());
        }
    }

    @Test
    public void backKeepsAlertAndNoMessagesFinishAtOnce() {
        message("t", "a", 0, "m1");
        AlertActivity a = alert();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back, pressed down and released, does not finish the alert.
        assertFalse(a.isFinishing());

        GetuiIntentService.messages.clear();
        // With no messages, the alert finishes while it is being created.
        assertTrue(alert().isFinishing());
    }
}
