/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): what payment reports.
 */
package com.quicksdk.notifier;

public interface PayNotifier
{
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String errorCode, String errorMsg);
}
