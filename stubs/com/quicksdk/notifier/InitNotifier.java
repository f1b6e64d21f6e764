/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what init reports.
 */
package com.quicksdk.notifier;

public interface InitNotifier
{
    void onSuccess();
    void onFailed(String errorCode, String errorMsg);
}
