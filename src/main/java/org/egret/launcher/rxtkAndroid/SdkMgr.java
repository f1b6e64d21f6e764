/*
 * Connects the JavaScript game to QuickSDK through one lazily created instance that holds the host
 * MainActivity. Game requests arrive through the SDK*Native methods, which start QuickSDK login,
 * logout, payment, role-data upload or exit. Of these methods, only payment and role data read
 * their params string. Results come back asynchronously through the notifiers registered in
 * setRootView. Each notifier builds a JSON object with callType and sdkcode and sends it through
 * the activity to the game's callJSNativeFunc. setRootView must run before the other methods,
 * because the SDK calls and the replies go through the stored activity.
 */
package org.egret.launcher.rxtkAndroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkMgr
{
    /**
     * Created on the first getInstance call. The notifier callbacks reach the instance through
     * this field.
     */
    private static SdkMgr _instance;
    /**
     * Set only by setRootView. login, logout, exit, SDKChannelTypeNative and callJSNative
     * dereference it directly, so they throw NullPointerException if it is still null.
     */
    private MainActivity _rootActivity = null;
    public  NativeActivity _launcher = null;
    /**
     * Holds the UserInfo from the latest login success. This class assigns it only there, not on
     * account switch or logout.
     */
    static UserInfo user;
    static String platform="quick";

    public static SdkMgr getInstance()
    {
        // Lazy creation without locking. MainActivity.onCreate makes the first call.
        if( _instance == null ) {
            _instance = new SdkMgr();
            _instance._init();
        }

        return _instance;
    }

    private void _init()
    {

    }

    public void setRootView(MainActivity rootActivity)
    {
        _rootActivity = rootActivity;
        // The notifiers are registered here, so they exist before MainActivity calls init.
        initQkNotifiers();
    }

    //回调结果以json形式交给js端的callJSNativeFunc
    public void callJSNative(String params){
        // Every notifier reply except exit success goes through here. Exit success finishes the
        // activity instead.
        _rootActivity.callJSNative(params);
    }

    public void callPlatformNative() {
    };

    /**
     * Sends the channel type to the game first and then opens the login UI.
     */
    public void SDKInitNative(String params) {
        SDKChannelTypeNative();//设定channelType
        login();
    };
    public void SDKLoginNative(String params) {
        login();
    };
    public void SDKLogoutNative(String params) {
        logout();
    };
    public void SDKPayNative(String params) {
        pay(params);
    }
    public void SDKRoleDataNative(String params) {
        setData(params);
    }
    public void SDKsetDataNative(String params) {
        setData(params);
    }
    public void SDKExitNative(String params) {
        exit();
    }
    public void SDKChannelTypeNative() {
        // Appending "" turns the channel type into text. The text goes to the game's
        // callChannelType function, not through callJSNativeFunc.
        String params = Extend.getInstance().getChannelType()+"";
        _rootActivity.callJS("callChannelType", params);
    }

    //--------------------------------------------------
    //---------------------QuickSDK---------------------
    private void initQkNotifiers(){
        // Each setter returns the QuickSDK instance, so all six notifiers are registered in one
        // chain. In the replies, sdkcode "0" means success and "-1" means failure or login cancel.
        // Only a switch-account cancel uses "-2".
        QuickSDK.getInstance()
        .setInitNotifier(new InitNotifier() {
        @Override
        public void onSuccess() {
            // A JSONException from put is swallowed, and the game then gets no reply. The same
            // catch pattern is used in every notifier below.
            try {
                JSONObject json = new JSONObject();
                json.put("callType", "init");
                json.put("sdkcode", "0");
                json.put("tag", "success");
                json.put("value", "");
                // For example, a successful init sends
                // {"callType":"init","sdkcode":"0","tag":"success","value":""}.
                _instance.callJSNative(json.toString());
            }catch (JSONException e){
            }
        }
        @Override
        public void onFailed(String errorCode, String errorMsg) {
            // Failure sends sdkcode -1 and tag fail with no value. errorCode and errorMsg are not
            // passed on.
            try {
                JSONObject json = new JSONObject();
                json.put("callType", "init");
                json.put("sdkcode", "-1");
                json.put("tag", "fail");
                _instance.callJSNative(json.toString());
            }catch (JSONException e){
            }
        }
        })
        .setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null userInfo produces no reply at all. Otherwise the user is cached, and UID,
                // username and token go to the game with sdkcode 0.
                if(userInfo != null){
                    user = userInfo;
                    String Uid = userInfo.getUID();
                    String userName = userInfo.getUserName();
                    String token =  userInfo.getToken();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("UID", Uid);
                        json.put("username", userName);
                        json.put("token", token);
                        json.put("callType", "login");
                        json.put("sdkcode", "0");
                        _instance.callJSNative(json.toString());
                    }catch (JSONException e){
                    }
                }
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "login");
                    json.put("sdkcode", "-1");
                    // Only errorCode is forwarded, as msg; errorMsg is dropped.
                    json.put("msg", errorCode);
                    _instance.callJSNative(json.toString());
                }catch (JSONException e){
                }
            }

            @Override
            public void onCancel() {
                // Cancel uses the same sdkcode -1 as failure, so the game can tell the two apart
                // only by msg.
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "login");
                    json.put("sdkcode", "-1");
                    json.put("msg", "取消登陆");
                    _instance.callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
        })
        .setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "logout");
                    json.put("sdkcode", "0");
                    _instance. callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "logout");
                    json.put("sdkcode", "-1");
                    _instance.callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
        })
        .setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Same payload as login success but with callType switchAccount. The cached user
                // is not updated here.
                if(userInfo != null){
                    String Uid = userInfo.getUID();
                    String userName = userInfo.getUserName();
                    String token =  userInfo.getToken();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("UID", Uid);
                        json.put("username", userName);
                        json.put("token", token);
                        json.put("callType", "switchAccount");
                        json.put("sdkcode", "0");
                        _instance. callJSNative(json.toString());
                    }catch (JSONException e){
                    }
                }
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "switchAccount");
                    json.put("sdkcode", "-1");
                    json.put("msg", errorCode);
                    _instance. callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
            @Override
            public void onCancel() {
                // Unlike login cancel, a switch-account cancel reports sdkcode -2 and no msg.
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "switchAccount");
                    json.put("sdkcode", "-2");
                    _instance. callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
        })
        .setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }
            @Override
            public void onCancel(String cpOrderID) {
            }
            @Override
            public void onFailed(String cpOrderID, String errorCode, String errorMsg) {
            }
        })
        .setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Exit success finishes the host activity without sending anything to the game.
                _rootActivity.finish();
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callType", "exit");
                    json.put("sdkcode", "-1");
                    _instance. callJSNative(json.toString());
                }catch (JSONException e){
                }
            }
        });
    }


    public void init() {
        // Starts QuickSDK with the activity and the product code and key. The result arrives
        // through the init notifier registered in setRootView.
        Sdk.getInstance().init(_rootActivity,"YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
    }
    //登录界面
    public void login() {
        // Login, logout and exit are posted to the UI thread because the bridge callbacks may
        // arrive on another thread.
        _rootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login result arrives later through the login notifier, not as a return
                // value.
                User.getInstance().login(_rootActivity);
            }
        });
    }
    //登出
    public void logout() {
        _rootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(_rootActivity);
            }
        });
    }
    //退出游戏
    public void exit() {
        _rootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //SDK有退出框时用SDK的，否则自己弹出确认框
                boolean isShowDialog = QuickSDK.getInstance().isShowExitDialog();
                if (isShowDialog) {
                    Sdk.getInstance().exit(_rootActivity);
                }else{
                    new AlertDialog.Builder(_rootActivity)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(_rootActivity);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }
    //支付
    public void pay(String params) {
        try {
            // Every key read below is required. A missing key makes getString throw JSONException,
            // which is caught silently, so no payment starts and the game gets no reply. The
            // server name is read from server_name, while setData reads serverName.
            JSONObject jsonObject = new JSONObject(params);
            //金额
            String price = jsonObject.getString("price");
            //商品名称
            String unitName = jsonObject.getString("unitName");
            //透传参数
            String callBackInfo = jsonObject.getString("callBackInfo");
            //回调地址，未使用
            String callBackUrl = jsonObject.getString("callBackUrl");
            //角色id
            String roleId = jsonObject.getString("roleId");
            //角色名称
            String roleName = jsonObject.getString("roleName");
            //角色等级
            String roleLevel = jsonObject.getString("roleLevel");
            //工会名称
            String partyName = jsonObject.getString("partyName");
            //游戏VIP
            String vip = jsonObject.getString("vip");
            //服务器id
            String serverId = jsonObject.getString("serverId");
            //服务器名称
            String serverName = jsonObject.getString("server_name");
            //余额
            String balance = jsonObject.getString("balance");
            //CP订单号
            String orderId = jsonObject.getString("orderId");
            //商品数量
            String count = jsonObject.getString("count");
            //商品Id
            String goodsId =jsonObject.getString("goodsId");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(serverId);//服务器id
            gameRoleInfo.setServerName(serverName);//服务器名称
            gameRoleInfo.setGameRoleName(roleName);//游戏角色名字
            gameRoleInfo.setGameRoleID(roleId);//游戏角色id
            gameRoleInfo.setGameUserLevel(roleLevel);//游戏角色等级
            gameRoleInfo.setVipLevel(vip);//VIP等级
            gameRoleInfo.setGameBalance(balance);//游戏币余额
            gameRoleInfo.setPartyName(partyName);//工会名
            OrderInfo order = new OrderInfo();
            order.setCpOrderID(orderId);//订单号
            order.setGoodsName(unitName);//商品名字
            // count and price must be integer strings. For example, price "6" becomes amount 6.0,
            // but "6.5" makes Integer.valueOf throw NumberFormatException, which is not caught
            // here.
            order.setCount( Integer.valueOf(count));//数量
            order.setAmount(Integer.valueOf(price).doubleValue());//总钱数
            order.setGoodsID(goodsId);//商品id
            order.setExtrasParams(callBackInfo);//透传参数
            Payment.getInstance().pay(_rootActivity, order, gameRoleInfo);
        }catch (JSONException e){
        }
    }
    //上传游戏服角色数据
    public void setData(String params) {
        // type is initialised because it is read after the try block. A missing key returns before
        // any upload.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        String type = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            //类型
            type = jsonObject.getString("datatype");
            //角色id
            String roleId = jsonObject.getString("roleId");
            //角色名称
            String roleName = jsonObject.getString("roleName");
            //角色等级
            String roleLevel = jsonObject.getString("roleLevel");
            //工会名称
            String partyName = jsonObject.getString("partyName");
            //余额
            String balance = jsonObject.getString("balance");
            //游戏VIP
            String vip = jsonObject.getString("vip");
            //服务器id
            String serverId = jsonObject.getString("serverId");
            //服务器名称
            String serverName = jsonObject.getString("serverName");
            //角色创建时间
            String roleCTime = jsonObject.getString("roleCTime");
            //角色等级变化时间
            String roleLevelMTime = jsonObject.getString("roleLevelMTime");
            //用户所在工会Id
            String partyId = jsonObject.getString("partyId");
            //用户性别
            String gender = jsonObject.getString("gender");
            //角色战力
            String power = jsonObject.getString("power");
            //用户所在工会角色Id
            String partyRoleId = jsonObject.getString("partyRoleId");
            //用户所在工会角色名称
            String partyRoleName = jsonObject.getString("partyRoleName");
            //角色职业Id
            String careerId  = jsonObject.getString("careerId");
            //角色职业名称
            String careerName = jsonObject.getString("careerName");
            //好友列表
            String friendlist = jsonObject.getString("friendlist");
            gameRoleInfo.setServerID(serverId);//服务器id
            gameRoleInfo.setServerName(serverName);//服务器名称
            gameRoleInfo.setGameRoleName(roleName);//游戏角色名字
            gameRoleInfo.setGameRoleID(roleId);//游戏角色id
            gameRoleInfo.setGameBalance(balance);//游戏币余额
            gameRoleInfo.setVipLevel(vip);//vip等级
            gameRoleInfo.setGameUserLevel(roleLevel);//游戏角色等级
            gameRoleInfo.setPartyName(partyName);//工会名称
            gameRoleInfo.setRoleCreateTime(roleCTime);//角色创建时间
            gameRoleInfo.setPartyId(partyId);//工会id
            gameRoleInfo.setGameRoleGender(gender);//角色性别
            gameRoleInfo.setGameRolePower(power);//角色战力
            gameRoleInfo.setPartyRoleId(partyRoleId);//角色在工会的Id
            gameRoleInfo.setPartyRoleName(partyRoleName);//角色在工会的名称
            gameRoleInfo.setProfessionId(careerId);//职业id
            gameRoleInfo.setProfession(careerName);//职业名称
            gameRoleInfo.setFriendlist(friendlist);//好友列表
        }catch (JSONException e){
            return;
        }

        // Only two data types are uploaded: createrole passes true and levelup passes false. Any
        // other datatype is parsed fully and then dropped.
        if (type.equals("createrole")) {
            //上传创建角色信息
            User.getInstance().setGameRoleInfo(_rootActivity, gameRoleInfo, true);
        } else if (type.equals("levelup")) {
            //上传等级提升信息
            User.getInstance().setGameRoleInfo(_rootActivity, gameRoleInfo, false);
        }
    }
    //--------------------------------------------------
    //-----------------------生命周期-----------------------
    protected void onCreate() {
        // Called from MainActivity.onCreate after setRootView and before init. It also sets
        // QuickSDK to portrait by passing false to setIsLandScape.
        Sdk.getInstance().onCreate(_rootActivity);
        //竖屏
        QuickSDK.getInstance().setIsLandScape(false);
    }

    protected void onStart() {
        // Each lifecycle method passes the matching activity callback to QuickSDK with the stored
        // activity. onNewIntent passes only the intent.
        Sdk.getInstance().onStart(_rootActivity);
    }

    protected void onRestart() {
        Sdk.getInstance().onRestart(_rootActivity);

    }

    protected void onPause() {
        Sdk.getInstance().onPause(_rootActivity);

    }

    protected void onResume() {
        Sdk.getInstance().onResume(_rootActivity);
    }

    protected void onStop() {
        Sdk.getInstance().onStop(_rootActivity);
    }

    protected void onDestroy() {
        Sdk.getInstance().onDestroy(_rootActivity);
    }

    protected void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(_rootActivity, requestCode, resultCode, data);
    }
    //--------------------------------------------------
}
