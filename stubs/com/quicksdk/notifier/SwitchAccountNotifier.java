/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what a switch of account reports.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier
{
    void onSuccess(UserInfo userInfo);
    void onFailed(String errorCode, String errorMsg);
    void onCancel();
}
