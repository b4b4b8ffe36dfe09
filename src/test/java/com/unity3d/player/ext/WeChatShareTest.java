/*
 * Checks how SdkManager answers the game's share2wx call. Each call goes through handleShareCall
 * with a JSON-array parameter string, the main looper is run, and the single message then in
 * MessagePool is read as an OnReciveSDKData answer whose info is share2wx. A full call answers
 * 1000, and a link with an image keeps the link, with the image as its thumbnail. A call with no
 * credentials or too few elements answers 1001, and an unknown function answers nothing. setUp
 * rebuilds SdkManager around a plain Activity made current for UnityPlayer.
 */
package com.unity3d.player.ext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    Activity activity;

    @Before
    public void setUp() {
        SdkManager.instance = null;
        // The empty loop empties the pool, so share reads its own answer first.
        while (MessagePool.getInstance().popMessage() != null) {
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        SdkManager.getInstance().configure(activity, true);
    }

    // The code the game reads for its share2wx call, or -1 when it got no answer.
    int share(String function, String params) throws Exception {
        SdkManager.getInstance().handleShareCall(function, params);
        // Runs posted main-thread work, so an answer sent through the looper is in the pool before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only one message is read; any other stays in the pool for the next call.
        String[] msg = MessagePool.getInstance().popMessage();
        if (msg == null) {
            return -1;
        }
        assertEquals("OnReciveSDKData", msg[0]);
        JSONObject data = new JSONObject(msg[1]);
        assertEquals("share2wx", data.getString("info"));
        return data.getInt("code");
    }

    @Test
    public void configuredShareReportsSuccess() throws Exception {
        assertEquals(1000, share("share2wx", "[\"t\",\"s\",\"http://u\",\"\",0,\"wxid\",\"secret\"]"));

        // a link with an image keeps the link, with the image as its thumbnail
        assertEquals(1000, share("share2wx", "[\"t\",\"s\",\"http://u\",\"http://i.png\",0,\"wxid\",\"secret\"]"));
        // ShareAction.opened holds the last share action opened; its media is the UMWeb built for
        // the link.
        UMWeb web = (UMWeb) ShareAction.opened.media;
        assertEquals("http://u", web.url);
        assertEquals("http://i.png", web.thumb.url);
    }

    @Test
    public void failedShareReportsErrorAndOtherCallsNothing() throws Exception {
        // no credentials: only WeChat is launched, and it is not installed here
        assertEquals(1001, share("share2wx", "[\"t\",\"s\",\"\",\"\",0,\"\",\"secret\"]"));
        // The failure also shows netgame_string_share_wx_error as a toast.
        assertEquals(activity.getString(activity.getResources().getIdentifier("netgame_string_share_wx_error", "string", activity.getPackageName())),
                ShadowToast.getTextOfLatestToast());

        // With three elements only, the call is still answered with 1001.
        assertEquals(1001, share("share2wx", "[\"t\",\"s\",\"u\"]"));
        // share2qq is not handled by this path, so no answer comes and share returns -1.
        assertEquals(-1, share("share2qq", "[]"));
    }
}
