/*
 * Stand-in for QuickSDK (a sign-in and billing service, not rebuilt here): payment. No billing service stands
 * behind it: it keeps what it was handed and always answers unpaid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment
{
    private static final Payment instance = new Payment();

    /** The last order and role handed to pay, for tests. */
    public OrderInfo order;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("QuickSDK", "Payment.pay " + orderInfo.getCpOrderID() + ": unpaid");
        order = orderInfo;
        roleInfo = gameRoleInfo;
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "no billing service");
    }
}
