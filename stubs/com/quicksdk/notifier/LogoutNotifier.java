/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what logout reports.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier
{
    void onSuccess();
    void onFailed(String errorCode, String errorMsg);
}
