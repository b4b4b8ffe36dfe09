// Stand-in for the channel's sign-in and billing SDK (QuickSDK); no such service runs here.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    public static User instance;

    // last role info given, and whether it was a new role
    public GameRoleInfo roleInfo;
    public boolean createRole;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    // signs the device's user in with a fresh token
    public void login(Activity activity) {
        String uid = Extend.getInstance().getDeviceID(activity);
        UserInfo user = new UserInfo(uid, "user" + uid, UUID.randomUUID().toString());
        if (QuickSDK.getInstance().loginNotifier != null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(user);
        }
    }

    public void logout(Activity activity) {
        if (QuickSDK.getInstance().logoutNotifier != null) {
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        roleInfo = info;
        createRole = isCreateRole;
    }
}
