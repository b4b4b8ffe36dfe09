/*
 * On each connectivity broadcast, reads the active network and queues its type for the game as an
 * OnNetworkChanged message, whether or not the type changed.
 */
package com.solrolin.netgame.arpg.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.ext.MessagePool;

/**
 * Tells the game the network type: wifi, mobile or none.
 */
public class ConnectListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = "none";
        // No active network, or one not yet connected, reports "none".
        if (info != null && info.isConnected()) {
            // Connected networks other than wifi or mobile, such as ethernet, also stay "none".
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = "mobile";
            }
        }
        MessagePool.getInstance().sendMessage("OnNetworkChanged", type);
    }
}
