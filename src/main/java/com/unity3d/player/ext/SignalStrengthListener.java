/*
 * Forwards every change in signal strength to the game as an OnSignalChanged message through
 * MessagePool, with the level as a string.
 */
package com.unity3d.player.ext;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Tells the game the signal level (0-4).
 */
public class SignalStrengthListener extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        MessagePool.getInstance().sendMessage("OnSignalChanged", String.valueOf(signalStrength.getLevel()));
    }
}
