// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    public static Payment instance;
    // no billing here: orders stay unpaid unless a test sets this
    public static boolean paid = false;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * Answers at once on the caller's thread; QuickSDK opens the channel's payment and answers
     * later.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), order.cpOrderID, order.extrasParams);
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.cpOrderID, "", "unpaid");
        }
    }
}
