/*
 * For each push payload, parses the title and content, stamps the message with the receive time
 * and message id, appends it to the static list shared with AlertActivity, and starts that
 * activity. A payload that fails to parse is logged, and is neither stored nor shown.
 */
package com.solrolin.netgame.arpg.thirdparty.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvofen.union.extend.util.Logger;
import com.solrolin.netgame.arpg.main.AlertActivity;
import com.unity3d.player.ext.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Receives Getui pass-through messages. Each payload {"title","content"} is kept in messages and
 * shown in AlertActivity.
 */
public class GetuiIntentService extends GTIntentService {

    // Oldest first; AlertActivity shows them newest first and clears them.
    public static ArrayList<PushMessage> messages = new ArrayList<PushMessage>();

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Decodes the payload bytes with the platform's default charset.
        String payload = new String(msg.getPayload());
        PushMessage model = new PushMessage();
        try {
            JSONObject jobj = new JSONObject(payload);
            // getString throws when a key is missing, so a payload without content or title is
            // dropped as well.
            model.content = jobj.getString("content");
            model.title = jobj.getString("title");
        } catch (JSONException e) {
            Logger.d("push payload dropped: " + payload);
            return;
        }
        model.time = System.currentTimeMillis();
        model.height = -1;
        model.messageId = msg.getMessageId();
        messages.add(model);

        Intent intent = new Intent(context, AlertActivity.class);
        // A service has no task of its own, so NEW_TASK is needed to start an activity from it;
        // every stored message starts the activity again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
