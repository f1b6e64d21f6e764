/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what exit reports.
 */
package com.quicksdk.notifier;

public interface ExitNotifier
{
    void onSuccess();
    void onFailed(String errorCode, String errorMsg);
}
