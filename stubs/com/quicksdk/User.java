/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): the channel's account. No sign-in
 * service stands behind it: only a test's own call signs an account in, and with none, login
 * reports a player who closed the login screen.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User
{
    private static final User instance = new User();

    public UserInfo account;
    /** The last role uploaded and its flag, for tests. */
    public GameRoleInfo roleInfo;
    public Boolean roleIsCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Log.i("QuickSDK", "User.login, account: " + (account == null ? "none" : account.getUID()));
        if (account == null) {
            QuickSDK.getInstance().loginNotifier.onCancel();
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        Log.i("QuickSDK", "User.logout");
        account = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", "User.setGameRoleInfo " + gameRoleInfo.getGameRoleID() + ", " + isCreateRole);
        roleInfo = gameRoleInfo;
        roleIsCreated = isCreateRole;
    }
}
