/*
 * Connects the game to the Norvofen SDK. getInstance builds the instance and loads config from two
 * asset files. configure and init2 record the activity and start the SDK. Every SDK result reaches
 * sdkListener, which updates the readiness and login-cache state and forwards a normalized JSON
 * message to MessagePool as OnReciveSDKData. login2 and the listener share loginPending and
 * cachedLoginData, so a login result that arrives before the game asks for it can be replayed.
 * Payments go through startPay, which shows PayLoadActivity when payload.pro exists and otherwise
 * calls pay2 directly.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.solrolin.netgame.arpg.main.GameApplication;
import com.solrolin.netgame.arpg.plugin.UnityPlugin;
import com.solrolin.netgame.arpg.thirdparty.netsdk.PayLoadActivity;
import com.solrolin.netgame.arpg.util.CommonUtil;
import com.norvofen.union.Norvofen;
import com.norvofen.union.NorvofenListener;
import com.norvofen.union.extend.util.Logger;
import com.norvofen.union.extend.util.ResUtil;
import com.norvofen.union.util.PropertyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the game and the Norvofen union SDK. It holds the config read from assets
 * and the login cache state, and forwards lifecycle and payment calls. Its fields are public and
 * carry no synchronization.
 */
public class SdkManager {
    /**
     * Assigned only in getInstance within this class.
     */
    public static SdkManager instance;
    /**
     * configure and init2 set appContext and activity together from the same Activity; showToast
     * casts appContext back to Activity, so it must hold one.
     */
    public Context appContext;
    public Activity activity;
    /**
     * Becomes true only when the SDK reports code 100; once it is true, init2 no longer calls
     * Norvofen init.
     */
    public boolean sdkReady = false;
    /**
     * Set by configure; while it is false, showToast does nothing.
     */
    public boolean toastEnabled = false;
    /**
     * configure reads this from the use_sdklogin_cache setting; it enables replaying login results
     * in login2 and in the listener.
     */
    public boolean useLoginCache = false;
    public boolean joyMengLogin = false;
    /**
     * Stays false until init2 reads lt_platformautologin, whose default there is true.
     */
    public boolean platformAutoLogin = false;
    /**
     * Guards init2 against re-entry. It is set just before Norvofen init and cleared only by
     * callback codes 100 or 101, so further init2 calls return at once until one of those arrives.
     */
    public boolean initInProgress = false;

    /**
     * loadConfig fills this with every top-level key of the JSON asset, then with channelId and
     * gameId from cha.pro, which overwrite JSON keys of the same name; putConfig can add or
     * replace entries later.
     */
    public Map<String, String> configMap = new HashMap<>();

    /**
     * loginPending is true from a login2 call that reaches Norvofen login until the next
     * login-success callback; cachedLoginData holds a success message that arrived while no login
     * was pending.
     */
    public boolean loginPending = false;
    public String cachedLoginData = null;

    /**
     * Config loads once, on first creation, and reads its assets through GameApplication.instance,
     * which must already exist.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
            instance.loadConfig();
        }
        return instance;
    }

    public boolean isPlatformAutoLogin() {
        return platformAutoLogin;
    }

    public boolean isJoyMengLogin() {
        return joyMengLogin;
    }

    // -------------------
    public void loadConfig() {
        Context ctx = GameApplication.instance;
        AssetManager assetManager = ctx.getAssets();
        try {
            // The whole asset is read by one read call into a buffer sized by available(). A
            // JSONException from getString stops the copy partway and keeps the keys already
            // added.
            InputStream in = assetManager.open("bin/Data/Raw/ltplugin/netsdk_config_android.json");

            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();

            String jsonStr = new String(buffer, "UTF-8");
            JSONObject jobj = new JSONObject(jsonStr);

            Iterator<String> itKeys = jobj.keys();
            while (itKeys.hasNext()) {
                String key = itKeys.next();
                String val = jobj.getString(key);

                configMap.put(key, val);
            }
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        } catch (IOException e) {
             Logger.d(e.getMessage());
        } catch (JSONException jex) {
            jex.printStackTrace();
        }

        // This block has its own try, so it runs even when the JSON asset failed; a property
        // missing from cha.pro is stored as a null value.
        try {
            InputStream in = assetManager.open("cha.pro");

            if (in != null) {
                Properties pro = new Properties();
                pro.load(in);
                configMap.put("channelId", pro.getProperty("channelId"));
                configMap.put("gameId", pro.getProperty("gameId"));
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putConfig (String key, String val) {
        configMap.put(key, val);
    }




    /**
     * The activity is recorded before the sdkReady check, so a call after a successful init still
     * updates appContext and activity without initializing again. A null argument keeps whatever
     * configure stored.
     */
    public void init2(Activity myActivity) {
        if (this.initInProgress)
            return;

        if (myActivity != null) {
            appContext = myActivity;
            activity = myActivity;
        }

        if (appContext == null) {
            Logger.d("gameCtx is null.");
        }
        if (this.sdkReady) {
            return;
        }

        this.initInProgress = true;
        // joyMengLogin and platformAutoLogin are read right after init is issued, not after the
        // code 100 callback.
        Norvofen.getInstance().init(activity, sdkListener, true, true);
        joyMengLogin = Boolean.parseBoolean(Norvofen.getInstance().getConfig(appContext, "lt_usejoymenglogin", "false"));
        //平台是否自动处理登录数据，默认true
        platformAutoLogin = Boolean.parseBoolean(Norvofen.getInstance().getConfig(appContext, "lt_platformautologin", "true"));
    }

    /**
     * With the cache on, a success message stored earlier is resent and Norvofen login is skipped.
     * Otherwise loginPending is set, so the coming callback is delivered directly instead of being
     * cached.
     */
    public void login2() {
        // A queued SDK message in MessagePool cancels the request entirely, including any cache
        // replay.
        if (MessagePool.getInstance().hasSdkMessage()) {
            Logger.i("msg pool had sdk msg skip login!");
            return;
        }
        if (useLoginCache) {
            if (cachedLoginData != null) {

                MessagePool.getInstance().sendMessage("OnReciveSDKData", cachedLoginData);
                this.loginPending = false;
                this.cachedLoginData = null;
                Logger.i("use sdk login cache, skip login() func call!");
                return;
            }
            this.loginPending = true;
            this.cachedLoginData = null;
        }
        Norvofen.getInstance().login();
    }

    //切换账号功能
    public void switchAccount2() {
        Norvofen.getInstance().switchAccount();
    }

    //注销登录
    public void logout2() {
        Norvofen.getInstance().logout();
    }

    /**
     * Builds the flat string map that Norvofen.pay takes, renaming the game's keys (serverId to
     * LtInstantId, payId to ProductId, price to MoneyAmount). Absent keys become empty strings. If
     * params is not valid JSON, pay is still called, with an empty map.
     */
    public void pay2(String params) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jobj = new JSONObject(params);

            // AppName comes from the app's app_name string resource, not from params.
            map.put("AppName", appContext.getString(ResUtil.getStringIdByName("app_name", appContext)));
            map.put("LtJoyId", jobj.optString("LtJoyId"));
            //APP ID
            map.put("LtAppId", jobj.optString("LtAppId"));
            //游戏服务器Id
            map.put("LtInstantId", jobj.optString("serverId"));
            //游戏服务器名字
            map.put("LtInstantAlias", jobj.optString("serverName"));

            //角色信息
            //角色Id
            map.put("RoleId", jobj.optString("roleId"));
            //角色名称
            map.put("RoleName", jobj.optString("roleName"));
            //角色等级
            map.put("RoleLevel", jobj.optString("roleLevel"));
            //角色VIP等级
            map.put("RoleVipLevel", jobj.optString("vipLevel"));
            //战斗力
            map.put("RoleFighting", jobj.optString("fightPower"));
            //角色余额
            map.put("RoleBalance", jobj.optString("balance"));
            //角色工会信息
            String partyName = jobj.optString("partyName", "");
            // 无帮派时填 无
            if (partyName.isEmpty()) {
                // An empty or absent partyName is sent as the placeholder 无.
                map.put("RolePartyName", "无");
            } else {
                map.put("RolePartyName", partyName);
            }


            //商品信息
            //商品id
            map.put("ProductId", jobj.optString("payId"));
            //商品名称
            map.put("ProductName", jobj.optString("productName"));
            //商品描述
            map.put("ProductDescript", jobj.optString("productDesc"));
            //商品icon
            map.put("ProductIcon", jobj.optString("productIcon"));
            map.put("MoneyAmount", jobj.optString("price"));
            map.put("LtReserve", jobj.optString("LtReserve"));

            map.put("AppExt1", jobj.optString("AppExt1"));
            map.put("AppExt2", jobj.optString("AppExt2"));

            // Removing the mapped keys leaves only unrecognized ones, which the loop below copies
            // under their own names; for input with price 6 and coupon x, the map gets
            // MoneyAmount=6 and coupon=x.
            jobj.remove("LtJoyId");
            jobj.remove("LtAppId");
            jobj.remove("serverId");
            jobj.remove("serverName");
            jobj.remove("roleId");
            jobj.remove("roleName");
            jobj.remove("roleLevel");
            jobj.remove("vipLevel");
            jobj.remove("fightPower");
            jobj.remove("balance");
            jobj.remove("partyName");
            jobj.remove("payId");
            jobj.remove("productName");
            jobj.remove("productDesc");
            jobj.remove("productIcon");
            jobj.remove("price");
            jobj.remove("LtReserve");
            jobj.remove("AppExt1");
            jobj.remove("AppExt2");

            Iterator<String> itKeys = jobj.keys();

            while (itKeys.hasNext()) {
                String key = itKeys.next();
                map.put(key, jobj.optString(key, null));
            }

        } catch (JSONException jex) {
            jex.printStackTrace();
        }

        Norvofen.getInstance().pay(map);
    }

    /**
     * Sends role and server details to Norvofen setCommon. LtAppId and AppName are set before
     * parsing, so invalid JSON still sends a map with just those two. Unlike pay2, most absent
     * fields here get defaults such as 0 or 无.
     */
    public void setCommonInfo(String param) {
        Map<String, String> map = new HashMap<>();
        map.put("LtAppId", Norvofen.getInstance().getConfig(appContext, "lt_appid", "0"));
        map.put("AppName", appContext.getString(ResUtil.getStringIdByName("app_name", appContext)));

        try {
            JSONObject jobj = new JSONObject(param);
            //游戏服务器Id
            map.put("LtInstantId", jobj.optString("serverId"));
            //游戏服务器名字
            map.put("LtInstantAlias", jobj.optString("serverName"));
            //角色信息
            //角色Id
            map.put("RoleId", jobj.optString("roleId"));
            //角色等级
            map.put("RoleLevel", jobj.optString("roleLevel"));
            //角色VIP等级
            map.put("RoleVipLevel", jobj.optString("vipLevel"));
            //角色名称
            map.put("RoleName", jobj.optString("roleName"));
            //联运平台战斗力
            map.put("RoleFighting", jobj.optString("fightPower", "0"));
            //联运平台帮派id
            map.put("RolePartyId", jobj.optString("partyId", "无"));
            //联运平台帮派名称,无帮派填写无
            String partyName = jobj.optString("partyName", "");
            if (partyName.isEmpty()) {
                map.put("RolePartyName", "无");
            } else {
                map.put("RolePartyName", partyName);
            }
            //场景类型
            map.put("sceneType", jobj.optString("sceneType"));
            //联运平台角色创建时间
            map.put("roleCTime", jobj.optString("roleCTime"));

            //角色余额
            map.put("RoleBalance", jobj.optString("balance", "0"));
            //职业
            map.put("professionId", jobj.optString("job", "0"));
            map.put("profession", jobj.optString("profession", "无"));
            //性别
            map.put("gender", jobj.optString("gender", "无"));
            //帮派Id
            map.put("partyId", jobj.optString("partyId", "0"));
            map.put("friendlist", jobj.optString("friendlist", "无"));

            // partyId feeds both RolePartyId (default 无) and partyId (default 0). After the
            // removals, leftover keys pass through unchanged, as in pay2.
            jobj.remove("serverId");
            jobj.remove("serverName");
            jobj.remove("roleId");
            jobj.remove("roleLevel");
            jobj.remove("vipLevel");
            jobj.remove("roleName");
            jobj.remove("fightPower");
            jobj.remove("partyId");
            jobj.remove("partyName");
            jobj.remove("sceneType");
            jobj.remove("roleCTime");
            jobj.remove("balance");
            jobj.remove("job");
            jobj.remove("profession");
            jobj.remove("gender");
            jobj.remove("partyId");
            jobj.remove("friendlist");

            Iterator<String> itKeys = jobj.keys();
            while (itKeys.hasNext()) {
                String key = itKeys.next();
                map.put(key, jobj.optString(key, null));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Norvofen.getInstance().setCommon(map);
    }


    public void showToolbar2() {
        Norvofen.getInstance().showToolbar();
    }

    public void hideToolbar2() {
        Norvofen.getInstance().hideToolbar();
    }

    /**
     * These forward lifecycle events to Norvofen. The Context argument is unused except in resumeSdk.
     */
    public void stopSdk(Context gameCtx) {
        Norvofen.getInstance().stop();
    }

    public void startSdk(Context gameCtx) {
        Norvofen.getInstance().start();
    }

    public void restartSdk(Context gameCtx) {
        Norvofen.getInstance().restart();
    }

    public void pauseSdk(Context gameCtx) {
        Norvofen.getInstance().pause();
    }

    public void resumeSdk(Context gameCtx) {
        // gameCtx must be an Activity, because it is cast without a check.
        Norvofen.getInstance().resume((Activity)gameCtx);
    }

    public void quitSdk() {
        Norvofen.getInstance().quit();
    }

    public void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Norvofen.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Context myCtx, Intent intent) {
        Norvofen.getInstance().newIntent(intent);
    }

    public void onActivityResult(Context gameCtx, int requestCode, int resultCode, Intent data) {
        Norvofen.getInstance().activityResult(requestCode, resultCode, data);
    }

    public void destroy2(Context activity) {
        Norvofen.getInstance().destroy();
    }

    /**
     * Receives every SDK result and every dispatchCallback call. code must be readable as an int
     * and info must be present; otherwise the JSONException is caught and nothing is forwarded.
     * data is forwarded as a string: a nested object is serialized, and a plain value is copied as
     * text.
     */
    public NorvofenListener sdkListener = new NorvofenListener() {
        @Override
        public void onCallBack(String callbackParam) {

            try {
                JSONObject jobj = new JSONObject(callbackParam);
                int code = jobj.getInt("code");
                String msg = jobj.getString("info");
                JSONObject dataJsonObject = jobj.optJSONObject("data");
                String dataString = jobj.optString("data", "");

                JSONObject retJobj = new JSONObject();
                retJobj.put("code", code);
                retJobj.put("info", msg);
                retJobj.put("data", (dataJsonObject != null) ? dataJsonObject.toString() : dataString);

                switch (code) {
                    case 100: // 初始化成功
                        // This is the only place sdkReady becomes true. Clearing initInProgress
                        // here and on 101 lets init2 run again after a failure.
                        SdkManager.this.sdkReady = true;
                        SdkManager.this.initInProgress = false;
                        break;
                    case 101: // 初始化失败
                        CommonUtil.showToast("SDK初始化失败!");
                        SdkManager.this.initInProgress = false;
                        break;
                    case 110: // 登录成功
                        showToast(msg);
                        SdkManager.this.showToolbar2();
                        // A success without a data.content object throws a NullPointerException
                        // here; it is caught below, so no message reaches the game.
                        JSONObject dataObj = dataJsonObject.optJSONObject("content");
                        // The data field becomes
                        // token__uid__channelId__user_type__reg_date__channel_age; for example,
                        // token t1, uid 42, channel 7 and no other fields give
                        // t1__42__7__1__1999-01-01 00:00:01__-1.
                        retJobj.put("data", (dataObj.optString("token") + "__" + dataObj.optString("uid") + "__" + getChannelId() + "__" + dataObj.optString("user_type", "1") + "__" + dataObj.optString("reg_date", "1999-01-01 00:00:01") + "__" + dataObj.optInt("channel_age", -1)));
                        retJobj.put("datas", dataObj);
                        // With the cache on, a success that arrives while no login2 is pending is
                        // stored for the next login2. A success that answers a pending login2 only
                        // clears the pending state. The message is sent below in both cases.
                        if (useLoginCache) {
                            if (!loginPending) {
                                cachedLoginData = retJobj.toString();
                            } else {
                                loginPending = false;
                                cachedLoginData = null;
                            }
                        }
                        break;
                    case 111:
                        showToast(msg);
                        break;
                    case 112:
                        showToast(msg);
                        break;
                    case 120:
                        SdkManager.this.hideToolbar2();
                        break;
                    case 130:
                        UnityPlugin.finishApplication();
                        break;
                    case 133:
                        UnityPlugin.exitApplication();
                        break;
                    case 140:
                        showToast(msg);
                        break;
                    case 141:
                        showToast(msg);
                        break;
                    case 142:
                        showToast(msg);
                        break;
                    case 143:
                        showToast(msg);
                        break;
                    default: // no handle.
                        break;
                }

                // Runs for every parsed code, including codes with no case above.
                MessagePool.getInstance().sendMessage("OnReciveSDKData", retJobj.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    // --------------------------------------


    public void showToast(final String msg) {
        // A toast needs both toastEnabled and a recorded context. It is posted to the activity's
        // UI thread, so this may be called from any thread.
        if (toastEnabled) {
            if (appContext != null) {
                ((Activity)appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    public void callExtension(String funcName, String params) {
        Norvofen.getInstance().extension(funcName, params);
    }

    public void configure(Activity myActivity, boolean toast) {
        // Only the exact string true enables the cache; any other value, or the default false,
        // turns it off.
        useLoginCache = PropertyUtil.getConfig(myActivity, "use_sdklogin_cache", "false").equals("true");
        toastEnabled = toast;

        if (myActivity != null) {
            appContext = myActivity;
            activity = myActivity;
        }

    }

    public String getChannelId() {
        // Null if cha.pro was not read or lacks channelId; the login string then contains null in
        // that slot.
        return configMap.get("channelId");
    }

    // ---------------------------------------------------------------------

    public void handleShareCall(String function, String params) {
        // Only share2wx is recognized; any other function name is ignored silently.
        int index = -1;
        switch (function) {
            case "share2wx":
                index = 0;
                break;
        }
        if (index == 0) {
            WeChatShare.shareToWeChat(params);
        }
    }

    public void startPay(String payload) {

        // payload.pro in the assets selects the loading screen; without it, the payment goes
        // straight to pay2.
        if (preparePayload()) {

            Intent intent = new Intent(appContext, PayLoadActivity.class);
            appContext.startActivity(intent);
            // The payload reaches PayLoadActivity through a static setter, called after
            // startActivity.
            PayLoadActivity.setPayData(payload);

        } else {
            pay2(payload);
        }
    }

    /**
     * Returns true only when payload.pro opens and loads. The delays default to 1000 and 10000,
     * and the finish delay is read from the key finshDelay. A non-numeric delay throws
     * NumberFormatException out of this method, since only IOException is caught.
     */
    public final boolean preparePayload() {

        try {

            InputStream in = appContext.getAssets().open("payload.pro");
            if (in != null) {

                Properties pro = new Properties();
                pro.load(in);
                PayLoadActivity.setLoadingTitle(pro.getProperty("title", ""));
                PayLoadActivity.setLoadingContent(pro.getProperty("content", "请稍后..."));
                PayLoadActivity.setJumpDelay(Long.parseLong(pro.getProperty("jumpDelay", "1000")));
                PayLoadActivity.setFinishDelay(Long.parseLong(pro.getProperty("finshDelay", "10000")));

                in.close();
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the callback JSON by hand and feeds it to sdkListener as if it came from the SDK.
     * data is inserted unquoted, so it must itself be JSON, and null or empty becomes {}. info
     * goes between quotes without escaping. For example, (1000, share2wx, 0) gives
     * {"code":1000,"info":"share2wx","data":0}, which the listener forwards with data "0".
     */
    public void dispatchCallback(int code, String info, String data) {

        String dataFormatted = (data == null || data.equals("")) ? "{}" : data;

        StringBuffer strBuf = new StringBuffer();
        strBuf.append("{")
                .append("\"code\":").append(code).append(",")
                .append("\"info\":\"").append(info).append("\"")
                .append(",")
                .append("\"data\":").append(dataFormatted)
                .append("}");
        if (sdkListener != null) {
            sdkListener.onCallBack(strBuf.toString());
        }
    }

}
