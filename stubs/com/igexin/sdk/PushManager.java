// Stand-in for the Getui push SDK's manager: keeps the feedback it is sent instead of reporting it.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;

public class PushManager {
    public static PushManager instance;

    // Message ids and action ids of the feedback calls, in call order.
    public ArrayList<String> feedbackIds = new ArrayList<String>();
    public ArrayList<Integer> feedbackActions = new ArrayList<Integer>();

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public boolean sendFeedbackMessage(Context context, String messageId, int actionId) {
        feedbackIds.add(messageId);
        feedbackActions.add(actionId);
        return true;
    }
}
