/*
 * Adapts the game's login, payment, exit and lifecycle calls onto the QuickSDK channel SDK and the
 * "event" and "ads" extension adapters. Login runs in stages: init must report success first,
 * platformLogin gets a channel user and optionally real-name data, and ltuserLogin exchanges that
 * user for a platform session over HTTP. Payment also runs in stages: createLtOrder obtains an
 * order id from the server, and platformPay hands that id to the channel payment UI. The channel
 * user, age and order id are held in fields between these steps, and results are reported as
 * numeric codes through DefaultCallback.
 */
package com.norvofen.union.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fxlib.util.FJHttp;
import com.fxlib.util.FJThread;
import com.norvofen.union.Norvofen;
import com.norvofen.union.NorvofenKey;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.view.WaitDialog;
import com.norvofen.union.platform.ext.NorvofenAdapterExt;
import com.norvofen.union.util.PropertyUtil;
import com.quicksdk.BaseCallBack;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NorvofenQuick extends NorvofenAdapter {
    // 登录地址
    public static String NORVOFEN_LOGIN_URL = "https://netuser.example/user/platlogin";
    // 创建订单地址
    public static String NORVOFEN_ORDER_URL = "https://netuser.example/order/allplat";

    /**
     * Set from the init notifier, and checked by platformLogin, which refuses to log in while this
     * is false.
     */
    private boolean initSuccess = false;

    // quick
    int quickUserAge = -1;
    /**
     * Channel user held between platformLogin and ltuserLogin. The switch-account and logout
     * notifiers also overwrite it.
     */
    UserInfo quickUser = null;
    /**
     * True only when the "useSwitchAccount" config value is exactly "1".
     */
    boolean useSwitchAccount = false;

    // norvofen
    long preOrderTime = System.currentTimeMillis();
    /**
     * Becomes true once an order id is obtained, and is cleared when the next order creation
     * passes the throttle. While it is set, the throttle window widens from 2 to 5 seconds.
     */
    boolean LtOrderIdIsUsing = false;
    String productCode;
    String productKey;
    String ltOrderId;
    String ltPayJoyId;
    String ltGoldName;
    String ltGoldRate;


    @Override
    protected void init(final DefaultCallback callback) {
        // Creates the wait dialog before any login or order step can call show on it.
        WaitDialog.getInstance().create();
        productCode = PropertyUtil.getConfig(getActivity(), "productCode", "");
        productKey = PropertyUtil.getConfig(getActivity(), "productKey", "");
        useSwitchAccount = PropertyUtil.getConfig(getActivity(), "useSwitchAccount", "0").equals("1");

        Sdk.getInstance().onCreate(getActivity());
        QuickSDK.getInstance().setIsLandScape(isLandScape());
        // The notifier is registered before Sdk.init below, so the init result cannot be missed.
        // On success, code 10 is sent before initSuccess is set.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                callback.onCallback(10, "初始化成功", null);
                initSuccess = true;
            }

            @Override
            public void onFailed(String msg, String s1) {
                callback.onCallback(11, msg, null);
                initSuccess = false;
            }
        });

        Sdk.getInstance().init(getActivity(), productCode, productKey);
        // Both extension adapters receive every lifecycle call in this class except onPause.
        NorvofenAdapterExt.getAdapter("event").onCreate(getActivity(), null);
        NorvofenAdapterExt.getAdapter("ads").onCreate(getActivity(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getActivity());
        NorvofenAdapterExt.getAdapter("event").onStart();
        NorvofenAdapterExt.getAdapter("ads").onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getActivity());
        NorvofenAdapterExt.getAdapter("event").onRestart();
        NorvofenAdapterExt.getAdapter("ads").onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getActivity());
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Sdk.getInstance().onResume(getActivity());
        NorvofenAdapterExt.getAdapter("event").onResume(getActivity());
        NorvofenAdapterExt.getAdapter("ads").onResume(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getActivity());
        NorvofenAdapterExt.getAdapter("event").onStop();
        NorvofenAdapterExt.getAdapter("ads").onStop();
    }

    @Override
    public void onDestroy() {
        // The SDK and the extension adapters are torn down before super.onDestroy, which is the
        // reverse of the other lifecycle methods.
        Sdk.getInstance().onDestroy(getActivity());
        NorvofenAdapterExt.getAdapter("event").onDestroy();
        NorvofenAdapterExt.getAdapter("ads").onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
        NorvofenAdapterExt.getAdapter("event").onNewIntent(intent);
        NorvofenAdapterExt.getAdapter("ads").onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
        NorvofenAdapterExt.getAdapter("event").onActivityResult(requestCode, resultCode, data);
        NorvofenAdapterExt.getAdapter("ads").onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded only to the extension adapters, without calling super or the channel SDK.
        NorvofenAdapterExt.getAdapter("event").onRequestPermissionsResult(requestCode, permissions, grantResults);
        NorvofenAdapterExt.getAdapter("ads").onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void platformLogin(final DefaultCallback callback) {
        // If init has failed or has not finished, the caller gets code 11 and no notifiers are
        // registered.
        if (!initSuccess) {
            callback.onCallback(11, "未初始化", null);
            return;
        }

        // 切换用户
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The user is stored so that a later platformLogin can take the cached-user branch
                // and skip a second User.login.
                quickUser = userInfo;
                platformAccountSwitch("切换用户成功");
            }

            @Override
            public void onFailed(String msg, String s1) {
                printLog(msg);
            }

            @Override
            public void onCancel() {
            }
        });
        // 使用注销功能callback
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Clearing the user sends the next platformLogin back through User.login. The
                // logout method relies on this notifier to report its result.
                quickUser = null;
                platformAccountSwitch("切换用户成功");
            }

            @Override
            public void onFailed(String msg, String s1) {
                printLog(msg);
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user is treated as a failure and reported as code 11.
                if (userInfo != null) {
                    quickUser = userInfo;
                    quickLoginSuc(callback);
                } else {
                    callback.onCallback(11, "渠道登录失败", null);
                }
            }

            @Override
            public void onCancel() {
                callback.onCallback(12, "渠道登录取消", null);
            }

            @Override
            public void onFailed(String msg, String s1) {
                callback.onCallback(11, "渠道登录失败", null);
            }
        });

        // A user set earlier by the switch-account notifier goes straight to the real-name check,
        // without opening the channel login again.
        if (quickUser != null) {
            quickLoginSuc(callback);
        } else {
            User.getInstance().login(getActivity());
        }

    }

    /**
     * Turns the real-name result into the final login result and stores the channel age in
     * quickUserAge for ltuserLogin.
     */
    private void quickLoginSuc(final DefaultCallback callback) {
        verifyRealName(new DefaultCallback() {
            @Override
            public void onCallback(int resultCode, String msg, Object data) {
                switch (resultCode) {
                    case 10:
                        String userData = (String) data;
                        // An empty payload with code 10 is handled like an unknown age: the age
                        // stays -1 and login still succeeds.
                        if (userData.length() == 0) {
                            quickUserAge = -1;
                            callback.onCallback(10, "渠道登录成功", null);
                            break;
                        }
                        try {
                            JSONObject resultJson = new JSONObject(userData);
                            quickUserAge = resultJson.optInt("age", -1);
                            boolean resumeGame = resultJson.optBoolean("resumeGame");
                            // If the payload is {"age":16,"resumeGame":false}, the age is set to
                            // 16 but the caller gets code 11. With resumeGame true, the caller
                            // gets code 10.
                            if (!resumeGame) {
                                callback.onCallback(11, "渠道登录成功 ResumeGame==false 实名认证失败之后不可以继续游戏", null);
                            } else {
                                callback.onCallback(10, "渠道登录成功", null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // If real-name data is unavailable (unsupported feature, SDK failure or bad
                    // data), login still succeeds with the age reset to -1.
                    case 11:
                        quickUserAge = -1;
                        callback.onCallback(10, "渠道登录成功", null);
                        break;
                }
            }
        });

    }

    /**
     * Asks the channel SDK's extend function 105 for real-name data. Code 10 carries a JSON string
     * with only age and resumeGame, and every other outcome returns code 11 with an empty string.
     */
    private void verifyRealName(final DefaultCallback callback) {
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(
                    getActivity(), 105,
                    new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            if (objects != null && objects.length > 0) {
                                JSONObject data = (JSONObject) objects[0];
                                printLog(data.toString());
                                try {
                                    // 按照返回的值重组json给游戏
                                    int age = data.getInt("age");
                                    boolean resumeGame = data.getBoolean("resumeGame");

                                    JSONObject json = new JSONObject();
                                    json.put("age", age);
                                    json.put("resumeGame", resumeGame);

                                    printLog("获取渠道实名信息成功 onSuccess");
                                    callback.onCallback(10, "CHANNEL_REAL_NAME", json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    printLog("获取渠道实名信息失败 onSuccess");
                                    callback.onCallback(11, "CHANNEL_REAL_NAME", "");
                                }
                            } else {
                                printLog("获取渠道实名信息失败 onSuccess");
                                callback.onCallback(11, "CHANNEL_REAL_NAME", "");
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {
                            printLog("获取渠道实名信息失败 onFailed");
                            callback.onCallback(11, "CHANNEL_REAL_NAME", "");
                        }
                    }
            );
        } else {
            printLog("渠道不支持实名");
            callback.onCallback(11, "CHANNEL_REAL_NAME", "");
        }
    }

    @Override
    protected void ltuserLogin(final DefaultCallback callback) {
        FJThread.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WaitDialog.getInstance().show(getActivity(), false);
                    JSONObject platData = new JSONObject();
                    platData.put("version", "1");
                    platData.put("sdkVersion", "v2.7.1");
                    platData.put("ProductCode", productCode);
                    // If no channel user is held, quickUser is null and this line throws, and the
                    // catch block reports code 11.
                    platData.put("UserID", quickUser.getUID());
                    platData.put("UserName", quickUser.getUserName());
                    platData.put("Token", quickUser.getToken());
                    platData.put("age", quickUserAge);
                    // The user is cleared once its data is copied, so each channel login is
                    // exchanged only once. Another exchange needs a new channel login or a
                    // switch-account event.
                    quickUser = null;

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("app_id", getLtAppId());
                    map.put("channel_id", getLtChannelId());
                    map.put("uuid", Norvofen.getInstance().getUuid());
                    map.put("plat_type", getAccessPlatform());
                    map.put("plat_data", platData.toString());
                    String userData = FJHttp.request(NORVOFEN_LOGIN_URL, map, "post");
                    // plat_data 含登录 Token，不写入日志
                    Map<String, String> logMap = new HashMap<String, String>(map);
                    logMap.remove("plat_data");
                    printLog("ltuserLogin() ->> request:" + logMap.toString());
                    printLog("ltuserLogin() ->> userData:" + userData);
                    printLog("登录请求 ->> " + NORVOFEN_LOGIN_URL + '?' + FJHttp.praseMap(logMap, "UTF-8"));

                    JSONObject json = new JSONObject(userData);
                    // Only status 1 counts as success. The channel age is added to the content
                    // object, and platform_data is removed from the top-level object before the
                    // whole response goes to the caller.
                    if (json.getInt("status") == 1) {
                        JSONObject content = json.getJSONObject("content");
                        content.put("channel_age", quickUserAge);

                        json.remove("platform_data");
                        callback.onCallback(10, "登录成功", json);
                    } else {
                        printLog("ltUserLogin - 登录失败 -> " + userData);
                        callback.onCallback(11, "ltUserLogin - 登录失败", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(11, "ltUserLogin - 登录失败", null);
                } finally {
                    WaitDialog.getInstance().hide();
                }
            }
        });
    }

    @Override
    public void showToolbar() {
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunction(getActivity(), 103);
        }
    }

    @Override
    public void hideToolbar() {
        if (Extend.getInstance().isFunctionSupported(104)) {
            Extend.getInstance().callFunction(getActivity(), 104);
        }
    }

    @Override
    public void switchAccount() {
        // The channel's own switch-account function is used only when the config flag is set and
        // function 107 is supported. Otherwise the switch is done as a full logout followed by a
        // login.
        if (useSwitchAccount && Extend.getInstance().isFunctionSupported(107)) {
            Extend.getInstance().callFunction(getActivity(), 107);
        } else {
            Norvofen.getInstance().logout();
            Norvofen.getInstance().login();
        }
    }

    @Override
    protected void logout(final DefaultCallback callback) {
        // The callback is never called here. The result arrives through the LogoutNotifier
        // registered in platformLogin.
        User.getInstance().logout(getActivity());
    }

    @Override
    protected void antiAddictionQuery(final DefaultCallback callback) {
        // Answers at once with code 3 and an empty message, without asking the channel SDK.
        callback.onCallback(3, "", null);
    }

    @Override
    protected void quit(final DefaultCallback callback) {
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                callback.onCallback(30, "退出成功", null);
            }

            @Override
            public void onFailed(String msg, String s1) {
                callback.onCallback(31, "退出失败", null);
            }
        });

        // When the channel shows its own exit dialog, exit is called directly. Otherwise a local
        // confirm dialog is shown first, and "取消" closes it without sending any callback.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(getActivity());
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(getActivity());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    protected void createLtOrder(DefaultCallback callback) {
        try {
            // 限制两次创建订单最小间隔为2秒，支付中再次创建需间隔5秒
            long nowTime = System.currentTimeMillis();
            long timeInterval = nowTime - preOrderTime;
            // Because && binds tighter than ||, this reads as interval < 2000 OR (interval < 5000
            // AND an order is in use). At 1500 ms the call is blocked in every case. At 3000 ms it
            // is blocked only if an order is in use, and at 6000 ms it always passes. A blocked
            // call returns without any callback.
            if (timeInterval < 2000 || timeInterval < 5000 && LtOrderIdIsUsing) {
                if (LtOrderIdIsUsing) {
                    printLog("支付中，屏蔽连续创建订单");
                } else {
                    printLog("创建订单中，屏蔽连续创建订单");
                }
                return;
            } else {
                // The new time is recorded before the request is sent, so a failed request still
                // starts a new throttle window. preOrderTime starts at construction time, so an
                // order within 2 seconds of creating this object is refused.
                preOrderTime = nowTime;
                LtOrderIdIsUsing = false;
            }

            WaitDialog.getInstance().show(getActivity(), false);

            // 平台接口
            JSONObject platData = new JSONObject();
            platData.put("version", "1");
            // MoneyAmount is in hundredths, so "600" becomes 6.0 when sent as LtMoneyFloat.
            float payMoneyFloat = Float.parseFloat(getNorvofenInfo().get("MoneyAmount")) / 100.0F;
            ltPayJoyId = getNorvofenInfo().get("LtJoyId");

            // 构造请求参数
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", ltPayJoyId);
            map.put("appId", getLtAppId());
            map.put("channelId", getLtChannelId());
            map.put("instantid", getNorvofenInfo().get("LtInstantId"));    // 区ID
            map.put("reserve", getNorvofenInfo().get("LtReserve"));
            map.put("plat_type", getAccessPlatform());
            map.put("plat_data", platData.toString());
            map.put("LtMoneyFloat", "" + payMoneyFloat);

            String res = FJHttp.request(NORVOFEN_ORDER_URL, map, "post");
            printLog("createLtOrder() ->> request:" + map.toString());
            printLog("createLtOrder() ->> res:" + res);
            printLog("创建订单请求 ->> " + NORVOFEN_ORDER_URL + '?' + FJHttp.praseMap(map, "UTF-8"));

            JSONObject json = new JSONObject(res);
            // getString throws if orderId, gold_name or gold_rate is missing, and the catch block
            // then reports code 11.
            ltOrderId = json.getString("orderId");
            ltGoldName = json.getString("gold_name");
            ltGoldRate = json.getString("gold_rate");

            printLog("OrderId: " + ltOrderId);
            printLog("gold_name(商品单位): " + ltGoldName);
            printLog("gold_rate(兑换比例): " + ltGoldRate);

            if (ltOrderId != null && ltOrderId.length() > 0) {
                LtOrderIdIsUsing = true;
                // 创建订单成功
                callback.onCallback(10, "订单创建成功", null);
            } else {
                callback.onCallback(11, "订单创建失败, ltOrderId=0", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(11, "订单创建失败", null);
        } finally {
            WaitDialog.getInstance().hide();
        }
    }

    /**
     * Builds channel role data from the stored game info. A missing key gives whatever
     * getNorvofenInfo().get returns for it.
     */
    private GameRoleInfo getRoleInfo() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(getNorvofenInfo().get("LtInstantId"));
        gameRoleInfo.setServerName(getNorvofenInfo().get("LtInstantAlias"));

        gameRoleInfo.setGameRoleName(getNorvofenInfo().get("RoleName"));   //角色名称
        gameRoleInfo.setGameRoleID(getNorvofenInfo().get("RoleId"));    //角色id
        gameRoleInfo.setGameUserLevel(getNorvofenInfo().get("RoleLevel"));  //角色等级
        gameRoleInfo.setVipLevel(getNorvofenInfo().get("RoleVipLevel"));    //vip等级
        gameRoleInfo.setGameBalance(getNorvofenInfo().get("RoleBalance"));    //游戏余额
        gameRoleInfo.setPartyName(getNorvofenInfo().get("RolePartyName"));    //帮派

        gameRoleInfo.setPartyId(getNorvofenInfo().get("RolePartyId"));    //帮派id
        gameRoleInfo.setGameRoleGender(getNorvofenInfo().get("gender"));    //角色性别
        gameRoleInfo.setGameRolePower(getNorvofenInfo().get("RoleFighting"));    //角色战力
        // The party id and party name fill both the party fields and the party-role fields.
        gameRoleInfo.setPartyRoleId(getNorvofenInfo().get("RolePartyId"));    //帮会id
        gameRoleInfo.setPartyRoleName(getNorvofenInfo().get("RolePartyName"));  //帮会名称
        gameRoleInfo.setProfessionId(getNorvofenInfo().get("professionId"));   //角色职业id
        gameRoleInfo.setProfession(getNorvofenInfo().get("profession"));      //角色职业名称
        gameRoleInfo.setFriendlist(getNorvofenInfo().get("friendlist"));   // 好友关系列表

        long roleCTime = 1511349741118L;
        try {
            // If roleCTime is missing or not a number, parsing throws and the fallback constant is
            // kept. A value of zero or below is also replaced by that constant.
            roleCTime = Long.parseLong(getNorvofenInfo().get("roleCTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (roleCTime <= 0L) {
            roleCTime = 1511349741118L;
        }
        // Scales the value up to at least 13 digits, so it is read as milliseconds. "1234567890"
        // becomes 1234567890000 and is sent as 1234567890, while "12345" becomes 1234500000000 and
        // is sent as 1234500000.
        while (roleCTime <= 999999999999L) {
            roleCTime *= 10;
        }
        gameRoleInfo.setRoleCreateTime("" + (roleCTime / 1000L));     //创建角色时间

        return gameRoleInfo;
    }

    @Override
    protected void platformPay(final DefaultCallback callback) {
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                //支付成功触发该回调
                printLog("支付成功 sdkOrderID:" + sdkOrderID + ", cpOrderID:" + cpOrderID);
                callback.onCallback(20, "支付成功", null);
            }

            @Override
            public void onCancel(String cpOrderID) {
                //支付取消触发该回调
                printLog("支付取消 cpOrderID:" + cpOrderID);
                callback.onCallback(22, "支付取消", null);
            }

            @Override
            public void onFailed(String cpOrderID, String QuickOrderID, String msg) {
                //支付失败触发该回调
                printLog("支付失败 cpOrderID:" + cpOrderID + "\n" + QuickOrderID + "\n" + msg);
                callback.onCallback(21, "支付失败", null);
            }
        });

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(ltOrderId);
        orderInfo.setGoodsName(getNorvofenInfo().get("ProductName"));
        orderInfo.setGoodsDesc(getNorvofenInfo().get("ProductDescript"));
        orderInfo.setCount(1);
        // Integer.parseInt followed by division by 100d, so "600" is sent as 6.0. A non-integer
        // string throws out of this method.
        orderInfo.setAmount(Integer.parseInt(getNorvofenInfo().get("MoneyAmount")) / 100d);
        orderInfo.setGoodsID(getNorvofenInfo().get("ProductId"));
        // The extras string joins the order id and product code with "_", for example "A1_P9" for
        // order A1 and product code P9.
        orderInfo.setExtrasParams(ltOrderId + "_" + productCode);

        Payment.getInstance().pay(getActivity(), orderInfo, getRoleInfo());
    }

    @Override
    public void setCommon(Map<String, String> params) {
        try {
            // super.setCommon runs first so that the role data built below sees the values it
            // stores.
            super.setCommon(params);

            GameRoleInfo gameRoleInfo = getRoleInfo();
            // The true flag is sent only when sceneType equals the create-role constant. A missing
            // sceneType throws, and the catch block only logs the error.
            if (getNorvofenInfo().get("sceneType").equals(NorvofenKey.SCENETYPE_360.createRole)) {
                User.getInstance().setGameRoleInfo(getActivity(), gameRoleInfo, true);
            } else {
                User.getInstance().setGameRoleInfo(getActivity(), gameRoleInfo, false);
            }
        } catch (Exception e) {
            printLog("上传游戏角色信息异常：" + e.toString());
        }
    }

    @Override
    protected void extension(final String action, final String json, final DefaultCallback callback) {
        // Any call from a background thread is posted back to the UI thread and handled there, so
        // the rest of this method always runs on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    extension(action, json, callback);
                }
            });
            return;
        }
        // REAL_NAME is answered here with verifyRealName's codes and is not passed to the
        // extension adapters.
        if (action.equals("REAL_NAME")) {
            verifyRealName(callback);
            return;
        }

        // Every other action goes to both extension adapters, which receive the same callback.
        NorvofenAdapterExt.getAdapter("event").extension(action, json, callback);
        NorvofenAdapterExt.getAdapter("ads").extension(action, json, callback);
    }

    /**
     * Returns the channel device id only when given an Activity. Any other context returns null.
     */
    public static String getQuickUuid(Context context) {
        if (context instanceof Activity) {
            return Extend.getInstance().getDeviceID((Activity) context);
        }
        return null;
    }
}
