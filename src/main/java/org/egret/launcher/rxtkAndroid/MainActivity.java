/*
 * Hosts the Egret runtime in a full-screen layout and connects it to the QuickSDK helper SdkMgr.
 * onCreate gives the activity to SdkMgr, registers the named JavaScript-to-Java interfaces, sets
 * the loader options and then requests the runtime. The runtime's progress events drive load
 * retries and the game start. onStart through onDestroy, onNewIntent and onActivityResult are
 * passed on to SdkMgr after the superclass call, and the back key starts SdkMgr's exit flow.
 * SdkMgr sends results back to the game through callJS and callJSNative.
 */
package org.egret.launcher.rxtkAndroid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.pelrovio.quick.bt.R;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends NativeActivity
{
    /**
     * Passed to every loadRuntime call, both the first request at the end of onCreate and each
     * delayed retry.
     */
    private final String token = "YOUR_EGRET_TOKEN";
    /**
     * Handed to startRuntime when the loadingGame event arrives.
     */
    private final boolean showFPS = false;
    /**
     * Built with the activity, so it posts to that thread. Its only job is the delayed runtime
     * reload, and onDestroy clears it.
     */
    private Handler handler = new Handler();

    private FrameLayout rootLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // The launcher puts its views into this container, so activity_main must contain a view
        // with the id rootLayout.
        rootLayout = findViewById(R.id.rootLayout);

        launcher.initViews(rootLayout);

        //quick
        SdkMgr.getInstance().setRootView(this);
        // setRootView, just above, must come first: it stores this activity, which onCreate and
        // init pass to QuickSDK, and it registers the QuickSDK notifiers before init runs.
        SdkMgr.getInstance().onCreate();
        SdkMgr.getInstance().init();

        /**
         * 注册js调用native的事件
         */
        setListeningJs();
        // The interfaces are registered before loadRuntime is called at the end of this method, so
        // they are in place before the runtime is requested.
        setExternalInterfaces();
        /*
        自动关闭加载界面
         */
        launcher.closeLoadingViewAutomatically = 1;
        /*
        不清除本地缓存
         */
        launcher.clearGameCache = 0;
        /*
        调试信息输出等级
         */
        launcher.logLevel = 2;

        /*
        加载过程各步骤的回调，请求运行时重试时延时1秒再加载
        	* */
        progressCallback = new NativeCallback() {
            @Override
            public void onCallback(String event, int status) {
                // Events are matched by name. Only retryRequestingRuntime and loadingGame do
                // anything; the other listed names, like any unlisted event, have no effect.
                if (event.equals("requestingRuntime") || event.equals("loadingRuntime")) {

                }
                else if (event.equals("retryRequestingRuntime")) {
                    // Waits 1000 ms and then requests the runtime again with the same token. Each
                    // retry event schedules one more attempt.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launcher.loadRuntime(token);
                        }
                    },1000);
                }
                else if (event.equals("loadingGame")) {
                    // The game is started as soon as it begins loading.
                    launcher.startRuntime(showFPS);
                }
                else if (event.equals("gameStarted")) {

                }
                else if (event.equals("loadRuntimeFailed")) {

                }
            }

        };
        /*
        引擎加载入口
         */
        launcher.loadRuntime(token);


    }


    @Override
    protected void onStart() {
        super.onStart();

        SdkMgr.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        SdkMgr.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        SdkMgr.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SdkMgr.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SdkMgr.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending runtime retry, so loadRuntime is not called after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);

        SdkMgr.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SdkMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SdkMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press is consumed on every action other than ACTION_UP, which opens SdkMgr's exit
        // flow. Holding the key sends repeated down events, and each one calls exit again. The up
        // event and all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //点击返回键直接调出退出窗口
            if (event.getAction() != KeyEvent.ACTION_UP){
                SdkMgr.getInstance().exit();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers callNative as a round trip: each call logs its params under the Egret Launcher tag
     * and answers by calling the game's callJS function with a fixed message.
     */
    private void setExternalInterfaces(){
        /*
		callNative 是js调用java的方法名，java通过 launcher.callExternalInterface(方法名, params) 调用js
 		 */

        launcher.setExternalInterface("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                Log.d("Egret Launcher", params);

                //java调用js
                launcher.callExternalInterface("callJS", "message from native");
            }
        });

    }

    /**
     * Maps each of seven game-side names to the SdkMgr method of the same name and passes the
     * params string through unchanged.
     */
    public void setListeningJs() {

        launcher.setExternalInterface("SDKInitNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //初始化
                SdkMgr.getInstance().SDKInitNative(params);
            }
        });
        launcher.setExternalInterface("SDKLoginNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //登录
                SdkMgr.getInstance().SDKLoginNative(params);
            }
        });

        launcher.setExternalInterface("SDKLogoutNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //登出
                SdkMgr.getInstance().SDKLogoutNative(params);
            }
        });

        launcher.setExternalInterface("SDKPayNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //支付
                SdkMgr.getInstance().SDKPayNative(params);
            }
        });
        // SDKRoleDataNative uploads role data just as SDKsetDataNative does.
        launcher.setExternalInterface("SDKRoleDataNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                SdkMgr.getInstance().SDKRoleDataNative(params);
            }
        });
        launcher.setExternalInterface("SDKsetDataNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //上传角色数据
                SdkMgr.getInstance().SDKsetDataNative(params);
            }
        });
        launcher.setExternalInterface("SDKExitNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String params) {
                //退出
                SdkMgr.getInstance().SDKExitNative(params);
            }
        });

    }
    /**
     * Calls the game function named by type with params as its only string argument. SdkMgr calls
     * this directly for callChannelType.
     */
    public void callJS(String type,String params) {
        launcher.callExternalInterface(type, params);
    }
    //调用js端的callJSNativeFunc
    public void callJSNative(String params){
        // Every JSON reply built by SdkMgr's notifiers reaches the game's callJSNativeFunc through
        // here.
        callJS("callJSNativeFunc", params);
    }
}
