/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what login reports.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier
{
    void onSuccess(UserInfo userInfo);
    void onFailed(String errorCode, String errorMsg);
    void onCancel();
}
