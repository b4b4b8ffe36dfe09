/*
 * Turns each battery broadcast into a percent and queues it for the game as an OnBatteryChanged
 * message.
 */
package com.solrolin.netgame.arpg.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.unity3d.player.ext.MessagePool;

/**
 * Tells the game the battery percent.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percent, rounded down: level 45 of scale 50 gives 4500 / 50 = 90, and a missing
        // level gives 0.
        MessagePool.getInstance().sendMessage("OnBatteryChanged", String.valueOf(level * 100 / scale));
    }
}
