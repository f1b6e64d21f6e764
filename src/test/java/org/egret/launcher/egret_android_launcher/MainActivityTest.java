/*
 * Drives MainActivity through Robolectric and checks what each bridge handler and lifecycle step
 * hands to the QuickSDK classes and what the activity sends back to JavaScript. The game's side is
 * played by launcher.callFromJs with a handler name and a JSON string, and replies are read from
 * launcher.sentToJs in the order they were sent. SDK results are played by invoking the notifiers
 * that the activity registered on QuickSDK during setup. Those SDK classes are process-wide
 * singletons whose fields outlive a test, so startApp resets the fields the tests read before a
 * new activity is built.
 */
package org.egret.launcher.egret_android_launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.pelrovio.quick.bt.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.egret.launcher.rxtkAndroid.MainActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Each job as Android runs it: Robolectric launches MainActivity, the launcher stand-in plays the
 * game's JavaScript, and the QuickSDK stand-in shows what the SDK was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Single quotes are accepted by org.json's lenient parser. The pay test traces the mapping:
     * orderId o-7 becomes the cp order ID, callBackInfo cb-1 the extras, the string count 2 the
     * int 2, and price 6 the amount 6.0.
     */
    private static final String ORDER = "{'price':'6','unitName':'Gems','callBackInfo':'cb-1',"
            + "'callBackUrl':'','roleId':'r1','roleName':'Ann','roleLevel':'3','partyName':'p',"
            + "'vip':'1','serverId':'s1','server_name':'North','balance':'10','orderId':'o-7',"
            + "'count':'2','goodsId':'g-9'}";
    /**
     * The datatype value decides whether and how the role is uploaded: createrole uploads with the
     * created flag set, levelup uploads with it cleared, and enterServer uploads nothing.
     */
    private static final String ROLE = "{'datatype':'createrole','roleId':'r1','roleName':'Ann',"
            + "'roleLevel':'3','partyName':'p','balance':'10','vip':'1','serverId':'s1',"
            + "'serverName':'North','roleCTime':'100','roleLevelMTime':'200','partyId':'p1',"
            + "'gender':'f','power':'50','partyRoleId':'pr1','partyRoleName':'lead','careerId':'c1',"
            + "'careerName':'mage','friendlist':''}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The activity's own launcher; the test sits in the launcher's package, which is what lets it
     * read the protected field.
     */
    private NativeLauncher launcher;

    @Before
    public void startApp() {
        // Cleared before setup so the list holds only this activity's calls, in the order the
        // start test expects.
        Sdk.getInstance().calls.clear();
        User.getInstance().account = null;
        User.getInstance().roleInfo = null;
        Payment.getInstance().order = null;
        QuickSDK.getInstance().showExitDialog = false;
        // setup runs create, start and resume, which is what puts onCreate, init, onStart and
        // onResume into the call list.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        launcher = activity.launcher;
    }

    /**
     * Fails the test if the newest message has another name, and throws if nothing has been sent
     * yet.
     */
    private String lastToJs(String name) {
        String[] last = launcher.sentToJs.get(launcher.sentToJs.size() - 1);
        assertEquals(name, last[0]);
        return last[1];
    }

    /**
     * JSONObject.put with a null value removes the key, so with(json, key, null) yields the JSON
     * without that key, which is how the tests build input lacking a required field.
     */
    private static String with(String json, String key, String value) throws Exception {
        return new JSONObject(json).put(key, value).toString();
    }

    @Test
    public void start() {
        FrameLayout rootLayout = activity.findViewById(R.id.rootLayout);
        // The one child is the game view added by the launcher's initViews.
        assertEquals(1, rootLayout.getChildCount());
        assertEquals(Arrays.asList("onCreate", "init", "onStart", "onResume"), Sdk.getInstance().calls);
        assertEquals("YOUR_PRODUCT_CODE", Sdk.getInstance().productCode);
        assertEquals("YOUR_PRODUCT_KEY", Sdk.getInstance().productKey);
        assertFalse(QuickSDK.getInstance().landScape);
        assertEquals(8, launcher.externalInterfaces.size());
        assertTrue(launcher.externalInterfaces.keySet().containsAll(Arrays.asList("SDKInitNative",
                "SDKLoginNative", "SDKLogoutNative", "SDKPayNative", "SDKRoleDataNative",
                "SDKsetDataNative", "SDKExitNative", "callNative")));
        assertEquals(1, launcher.closeLoadingViewAutomatically);
        assertEquals(0, launcher.clearGameCache);
        assertEquals(2, launcher.logLevel);
        assertEquals("YOUR_EGRET_TOKEN", launcher.runtimeToken);
        assertEquals(1, launcher.runtimeLoads);
        // One runtime start, with showFPS false, after the single load counted on the line above.
        assertEquals(Arrays.asList(false), launcher.runtimeStarts);
    }

    @Test
    public void retryLoadsTheRuntimeAfterOneSecond() {
        // The event reaches the activity through its progress callback. The reload is delayed:
        // after 999 ms of idling the count is still 1, and the 1000th ms makes it 2, with the same
        // token passed again.
        launcher.report("retryRequestingRuntime");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, launcher.runtimeLoads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, launcher.runtimeLoads);
        assertEquals("YOUR_EGRET_TOKEN", launcher.runtimeToken);
    }

    @Test
    public void demoBridgeAnswersJs() {
        ShadowLog.clear();
        launcher.callFromJs("callNative", "hello native");
        assertEquals("message from native", lastToJs("callJS"));
        // callFromJs logs the longer "from JS callNative: hello native", so only a log whose text
        // is exactly the params, written under the launcher's tag, satisfies this check.
        assertTrue(ShadowLog.getLogsForTag("Egret Launcher").stream()
                .anyMatch(log -> log.msg.equals("hello native")));
    }

    @Test
    public void initSendsChannelTypeThenLogin() {
        Extend.getInstance().channelType = 7;
        int before = launcher.sentToJs.size();
        launcher.callFromJs("SDKInitNative", "");
        // The channel type goes first and as a string; the login attempt then follows, and with no
        // account it ends in the cancel reply.
        assertArrayEquals(new String[] {"callChannelType", "7"}, launcher.sentToJs.get(before));
        assertEquals("{\"callType\":\"login\",\"sdkcode\":\"-1\",\"msg\":\"取消登陆\"}",
                lastToJs("callJSNativeFunc"));
    }

    @Test
    public void login() {
        launcher.callFromJs("SDKLoginNative", "");
        assertEquals("{\"callType\":\"login\",\"sdkcode\":\"-1\",\"msg\":\"取消登陆\"}",
                lastToJs("callJSNativeFunc"));
        User.getInstance().account = new UserInfo("u1", "Ann", "t1");
        launcher.callFromJs("SDKLoginNative", "");
        assertEquals("{\"UID\":\"u1\",\"username\":\"Ann\",\"token\":\"t1\",\"callType\":\"login\","
                + "\"sdkcode\":\"0\"}", lastToJs("callJSNativeFunc"));
        // The reply's msg carries the error code 12, not the text refused.
        QuickSDK.getInstance().loginNotifier.onFailed("12", "refused");
        assertEquals("{\"callType\":\"login\",\"sdkcode\":\"-1\",\"msg\":\"12\"}",
                lastToJs("callJSNativeFunc"));
    }

    @Test
    public void logoutSwitchAccountAndInitResults() {
        User.getInstance().account = new UserInfo("u1", "Ann", "t1");
        // User.logout clears the account and reports success synchronously, so both effects are
        // visible at once.
        launcher.callFromJs("SDKLogoutNative", "");
        assertNull(User.getInstance().account);
        assertEquals("{\"callType\":\"logout\",\"sdkcode\":\"0\"}", lastToJs("callJSNativeFunc"));
        QuickSDK.getInstance().logoutNotifier.onFailed("1", "x");
        assertEquals("{\"callType\":\"logout\",\"sdkcode\":\"-1\"}", lastToJs("callJSNativeFunc"));

        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "Bo", "t2"));
        assertEquals("{\"UID\":\"u2\",\"username\":\"Bo\",\"token\":\"t2\",\"callType\":\"switchAccount\","
                + "\"sdkcode\":\"0\"}", lastToJs("callJSNativeFunc"));
        QuickSDK.getInstance().switchAccountNotifier.onFailed("5", "x");
        assertEquals("{\"callType\":\"switchAccount\",\"sdkcode\":\"-1\",\"msg\":\"5\"}",
                lastToJs("callJSNativeFunc"));
        QuickSDK.getInstance().switchAccountNotifier.onCancel();
        assertEquals("{\"callType\":\"switchAccount\",\"sdkcode\":\"-2\"}", lastToJs("callJSNativeFunc"));

        // Sdk.init reports success synchronously while the activity is being set up, so the init
        // reply is the first message ever sent.
        assertArrayEquals(new String[] {"callJSNativeFunc",
                "{\"callType\":\"init\",\"sdkcode\":\"0\",\"tag\":\"success\",\"value\":\"\"}"},
                launcher.sentToJs.get(0));
        QuickSDK.getInstance().initNotifier.onFailed("3", "x");
        assertEquals("{\"callType\":\"init\",\"sdkcode\":\"-1\",\"tag\":\"fail\"}",
                lastToJs("callJSNativeFunc"));
    }

    @Test
    public void payHandsTheOrderToPayment() throws Exception {
        launcher.callFromJs("SDKPayNative", ORDER);
        Payment payment = Payment.getInstance();
        assertEquals("o-7", payment.order.getCpOrderID());
        assertEquals("Gems", payment.order.getGoodsName());
        assertEquals("g-9", payment.order.getGoodsID());
        assertEquals(2, payment.order.getCount());
        assertEquals(6.0, payment.order.getAmount(), 0);
        assertEquals("cb-1", payment.order.getExtrasParams());
        assertEquals("s1", payment.roleInfo.getServerID());
        assertEquals("North", payment.roleInfo.getServerName());

        // Reset so the null check below proves that pay was not reached when goodsId is absent.
        payment.order = null;
        launcher.callFromJs("SDKPayNative", with(ORDER, "goodsId", null));
        assertNull(payment.order);
    }

    @Test
    public void roleDataUploadsOnCreateAndLevelUpOnly() throws Exception {
        User user = User.getInstance();
        launcher.callFromJs("SDKsetDataNative", ROLE);
        assertEquals("r1", user.roleInfo.getGameRoleID());
        assertEquals("North", user.roleInfo.getServerName());
        assertTrue(user.roleIsCreated);
        launcher.callFromJs("SDKRoleDataNative", with(ROLE, "datatype", "levelup"));
        // Both role handlers upload; only the datatype changes the created flag, here from true to
        // false.
        assertFalse(user.roleIsCreated);

        // Cleared so either call below would show up if it uploaded; enterServer and a missing
        // friendlist both leave it null.
        user.roleInfo = null;
        launcher.callFromJs("SDKsetDataNative", with(ROLE, "datatype", "enterServer"));
        launcher.callFromJs("SDKRoleDataNative", with(ROLE, "friendlist", null));
        assertNull(user.roleInfo);
    }

    @Test
    public void exitAsksFirstThenFinishes() throws Exception {
        // An exception on another thread would not fail the test by itself, so the handler
        // captures it and the assertion checks that calling exit from a non-main thread throws
        // nothing.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> launcher.callFromJs("SDKExitNative", ""));
        bridge.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
        // The dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        // Declining closes the dialog without finishing the activity or calling Sdk.exit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(Sdk.getInstance().calls.contains("exit"));

        // The back key shows the same confirmation without any idling, then accepting finishes the
        // activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithTheSdksDialogOrFailure() {
        // With the SDK's own exit dialog, the activity calls Sdk.exit directly, and its
        // synchronous success report finishes the activity with no confirmation of its own.
        QuickSDK.getInstance().showExitDialog = true;
        launcher.callFromJs("SDKExitNative", "");
        assertTrue(Sdk.getInstance().calls.contains("exit"));
        assertTrue(activity.isFinishing());

        QuickSDK.getInstance().exitNotifier.onFailed("1", "x");
        assertEquals("{\"callType\":\"exit\",\"sdkcode\":\"-1\"}", lastToJs("callJSNativeFunc"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Cleared so only the calls forwarded after setup are compared.
        Sdk.getInstance().calls.clear();
        activity.startActivityForResult(new Intent("pick"), 4);
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
        controller.newIntent(new Intent("again"));
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // Each callback is forwarded once and in the order the controller drove it, including the
        // second pause and stop before destroy.
        assertEquals(Arrays.asList("onActivityResult", "onNewIntent", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                Sdk.getInstance().calls);
    }
}
