/* Stand-in for the channel SDK com.quicksdk, which can't be had here. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Signs in one guest, whose session belongs to the activity that the SDK was initialised for. */
public class User {

    private static final User INSTANCE = new User();

    private final String guestId = UUID.randomUUID().toString().substring(0, 8);
    private Activity signedInOn;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (!Sdk.getInstance().isInitialised(activity)) {
            QuickSDK.getInstance().getLoginNotifier().onFailed("-1", "the SDK is not initialised");
            return;
        }
        // The real SDK signs in through the channel's own login screen, but this stub invents a
        // guest with the same id each time and a new random token.
        UserInfo user = new UserInfo();
        user.setUID(guestId);
        user.setUserName("guest_" + guestId);
        user.setToken(UUID.randomUUID().toString());
        signedInOn = activity;
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public void logout(Activity activity) {
        if (signedInOn == null || signedInOn != activity) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed("-1", "nobody is signed in");
            return;
        }
        signedInOn = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean levelUp) {
        Log.d(QuickSDK.TAG, "setGameRoleInfo " + role + " levelUp=" + levelUp);
    }
}
