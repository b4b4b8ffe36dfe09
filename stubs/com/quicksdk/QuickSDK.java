// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Holds the notifiers that Sdk, User and Payment answer.
 */
public class QuickSDK {
    public static QuickSDK instance;

    public boolean landScape;
    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public LogoutNotifier logoutNotifier;
    public SwitchAccountNotifier switchAccountNotifier;
    public PayNotifier payNotifier;
    public ExitNotifier exitNotifier;

    public static synchronized QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    public void setIsLandScape(boolean landScape) { this.landScape = landScape; }
    public void setInitNotifier(InitNotifier n) { initNotifier = n; }
    public void setLoginNotifier(LoginNotifier n) { loginNotifier = n; }
    public void setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; }
    public void setPayNotifier(PayNotifier n) { payNotifier = n; }
    public void setExitNotifier(ExitNotifier n) { exitNotifier = n; }

    // no exit dialog of its own: the game asks first
    public boolean isShowExitDialog() {
        // Fixed at false here; in QuickSDK it depends on the channel, true when the channel shows
        // its own exit dialog.
        return false;
    }
}
