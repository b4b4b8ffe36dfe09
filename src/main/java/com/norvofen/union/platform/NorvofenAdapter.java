/*
 * Base class for a channel adapter that turns game calls into calls on subclass hooks and reports
 * each outcome to a NorvofenListener as a JSON string with code, info and data. The calls are
 * init, login, pay, quit, logout and extension. create picks the concrete subclass from the
 * access_platform setting by reflection. Most public entry points re-post themselves to the main
 * thread, then call the hook with a DefaultCallback that maps its status into a listener code: 10x
 * init, 11x login, 120 account switch, 13x quit, 14x pay, 15x logout, 16x extension. Login and
 * payment chain several hooks, with the server steps run on a cached thread pool.
 */
package com.norvofen.union.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.fxlib.util.FAApk;
import com.fxlib.util.FJThread;
import com.norvofen.union.Norvofen;
import com.norvofen.union.NorvofenListener;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.util.PropertyUtil;
import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道适配器
 *
 */
public abstract class NorvofenAdapter {
	protected static final String TAG = "NorvofenAdapter";

	/**
	 * Loads the subclass named after access_platform with its first letter upper-cased, so "demo"
	 * gives com.norvofen.union.platform.NorvofenDemo. Returns null when the setting is empty or the
	 * class cannot be loaded or instantiated.
	 */
	public static NorvofenAdapter create(Context appContext) {
		NorvofenAdapter norvofenAdapter = null;
		String access_platform = PropertyUtil.getConfig(appContext, "access_platform", "");
		Log.d(TAG, "access_platform: " + access_platform); 
		
		if(!"".equals(access_platform)) {
			try{
				// Also handles a one-character value, since substring(1) is then empty.
				access_platform = access_platform.substring(0, 1).toUpperCase(Locale.ROOT) + access_platform.substring(1);
				String className = "com.norvofen.union.platform.Norvofen" + access_platform;
				// newInstance needs a public no-argument constructor. A class that is not a
				// NorvofenAdapter fails the cast, which the catch below also handles.
				Class<?> cls = Class.forName(className);
				norvofenAdapter = (NorvofenAdapter) cls.newInstance();
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		return norvofenAdapter;
	}
	
	private Activity mActivity = null;
	private Context mAppContext = null;
	private NorvofenListener mListener = null;
	private String mAccessPlatform; // 当前接入渠道
	private String mLtAppId; // appid
	private String mLtChannelId; // 渠道标识
	private boolean isFullScreen = false; // 是否全面屏游戏
	private boolean isLandScape = false; // 是否横屏
	/**
	 * Data merged from setCommon and pay, keyed by the names getPayInfo keeps. Calls only add or
	 * overwrite entries until onDestroy. The map is synchronized because hooks such as
	 * createLtOrder run on a pool thread and can read it through getNorvofenInfo.
	 */
	private Map<String, String> mPayInfo = Collections.synchronizedMap(new HashMap<String, String>()); // sdk配置信息

	/** 是否调试模式 */
	private boolean isDebug;

	/**
	 * 初始化
	 */
	public final void init(final Activity activity, final NorvofenListener listener, final boolean isFullScreen, final boolean isLandScape) {
		// Re-posts itself with the same arguments and returns, so the body below runs only on the
		// UI thread. login, pay, quit and printToast use the same pattern.
		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					init(activity, listener, isFullScreen, isLandScape);
				}
			});
			return;
		}

		this.mActivity = activity;
		this.mAppContext = activity.getApplicationContext();
		this.mListener = listener;
		this.isFullScreen = isFullScreen;
		this.isLandScape = isLandScape;
		
		// 读取配置文件相关信息
		mAccessPlatform = PropertyUtil.getConfig(getAppContext(), "access_platform", "");
		mLtAppId = PropertyUtil.getConfig(getAppContext(), "lt_appid", "");
		mLtChannelId = PropertyUtil.getConfig(getAppContext(), "lt_channelid", "");
		// Debug mode is on only when the setting is exactly the string true.
		isDebug = PropertyUtil.getConfig(getAppContext(), "norvofen_debug", "false").equals("true");
		if(isDebug){
			printToast("LTSDK测试模式，上线前请修改", Toast.LENGTH_LONG);
		}

		// 初始化渠道
		this.init(new DefaultCallback() {
			@Override
			public void onCallback(int status, String msg, Object data) {
				// The channel's init hook reports 10 for success, mapped to 100. Every other
				// status becomes 101.
				if(status != 10){
					listenerCallBack(101, msg, null);
				} else {
					listenerCallBack(100, msg, null);
				}
			}
		});
	}

	/**
	 * 登录
	 */
	public final void login() {
		// 如果不是主线程，则转成在主线程调用
		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					login();
				}
			});
			return;
		}
		// The chain is channel login, then server user login on a pool thread, then the
		// anti-addiction query, ending in code 110 with the user data. Channel status 12 gives
		// 112, and any other non-10 status gives 111.
		this.platformLogin(new DefaultCallback() {
			@Override
			public void onCallback(int status, final String msg, Object data) {
				Log.d(TAG, "渠道登录结果: code=" + status + ", info=" + msg);

				switch (status) {
					case 10:
						successHandler();
						break;
					case 12:
						listenerCallBack(112, msg, null);
						break;
					default:
						listenerCallBack(111, msg, null);
						break;
				}
			}

			private void successHandler(){
				// 渠道登录成功后，继续请求用户登录
				FJThread.getCachedPool().execute(new Runnable() {
					@Override
					public void run() {
						// listenerCallBack does not switch threads, so from here on the listener
						// is called on whatever thread each hook uses for its callback.
						ltuserLogin(new DefaultCallback() {
							@Override
							public void onCallback(int status, final String msg, Object data) {
								Log.d(TAG, "ltuser_login: code=" + status + ", info=" + msg);

								switch (status) {
									case 10:
										antiAddictionHandler(data);
										break;
									case 11:
										listenerCallBack(111, msg, null);
										break;
									case 12:
										listenerCallBack(112, msg, null);
										break;
									// Statuses other than 10, 11 and 12 send nothing to the
									// listener.
									default:
										break;
								}
							}
						});
					}
				});
			}

			// userdata must be the JSONObject that ltuserLogin passed as data, and it must hold a
			// content object that receives user_type.
			private void antiAddictionHandler(final Object userdata){
				antiAddictionQuery(new DefaultCallback() {
					@Override
					public void onCallback(int status, String msg, Object data) {
						int user_type;

						// Status 1 gives user_type 1 and status 2 gives 2. Any other status gives
						// 3 and calls realNameRegister before the login result is sent.
						switch (status) {
							// 成年用户
							case 1:
								user_type = 1;
								break;

							case 2:
								user_type = 2;
								break;

							default:
								user_type = 3;
								realNameRegister();
								break;
						}

						try {
							JSONObject jsonObject = (JSONObject) userdata;
							JSONObject contentObject = jsonObject.getJSONObject("content");
							contentObject.put("user_type", user_type);

							listenerCallBack(110, "登录成功", jsonObject.toString());
						} catch (JSONException e) {
							Log.e(TAG, "登录失败：" + e.getMessage());
							listenerCallBack(111, "登录失败", null);
						}
					}
				});
			}
		});
	}

	/**
	 * 防沉迷查询
	 */
	protected void antiAddictionQuery(DefaultCallback callback){
		// The default answers status 1 for every user.
		callback.onCallback(1, "成年用户", null);
	}

	/**
	 * 添加通用支付json数据字段
	 */
	public void setCommon(String payInfo){
		// Only the whitelisted keys with non-empty values are merged.
		Map<String, String> dataMap = getPayInfo(payInfo);

		// 添加公共数据
		this.mPayInfo.putAll(dataMap);

		Log.d(TAG, "NorvofenInfo: " + mPayInfo.toString());

		// Passes the shared map back into the Map overload, so a subclass overriding that overload
		// receives the full merged data.
		setCommon(getNorvofenInfo());
	}

	public void setCommon(Map<String, String> data){
		// 添加公共数据
		this.mPayInfo.putAll(data);

		Log.d(TAG, "NorvofenInfo: " + mPayInfo.toString());
	}

	/**
	 * 支付
	 */
	public final void pay(final String payInfo) {
		// Parsed once on the calling thread. Off the UI thread, the Map overload is posted with
		// the parsed data.
		final Map<String, String> dataMap = getPayInfo(payInfo);

		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					pay(dataMap);
				}
			});
			return;
		}

		// 添加公共数据
		this.mPayInfo.putAll(dataMap);

		Log.d(TAG, "NorvofenInfo: " + mPayInfo.toString());

		// With norvofen_showpayconfirm set to true, a non-cancelable dialog asks for confirmation
		// first. Cancel closes it without any listener callback.
		String config = PropertyUtil.getConfig(getAppContext(), "norvofen_showpayconfirm", "false");
		if("true".equals(config)){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setTitle("提示");
			// MoneyAmount is in fen, so 650 becomes 6.5 and is shown as 6.50. The merged map must
			// hold MoneyAmount here.
			double moneyAmount = Double.parseDouble(mPayInfo.get("MoneyAmount")) / 100;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			builder.setMessage("花费￥" + decimalFormat.format(moneyAmount) + "元购买“" + mPayInfo.get("ProductName") + "”？");
			builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clickPay();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}else{
			clickPay();
		}
	}

	/**
	 * 游戏服调用支付
	 */
	public final void pay(final Map<String, String> dataMap) {
		// Takes data that is already a map, so it bypasses getPayInfo's key whitelist. Otherwise
		// it matches pay(String) step for step.
		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					pay(dataMap);
				}
			});
			return;
		}

		// 添加公共数据
		this.mPayInfo.putAll(dataMap);

		Log.d(TAG, "NorvofenInfo: " + mPayInfo.toString());

		String config = PropertyUtil.getConfig(getAppContext(), "norvofen_showpayconfirm", "false");
		if("true".equals(config)){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setTitle("提示");
			double moneyAmount = Double.parseDouble(mPayInfo.get("MoneyAmount")) / 100;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			builder.setMessage("花费￥" + decimalFormat.format(moneyAmount) + "元购买“" + mPayInfo.get("ProductName") + "”？");
			builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clickPay();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}else{
			clickPay();
		}
	}

	/**
	 * 点击支付按钮后
	 */
	protected void clickPay() {
		// createLtOrder runs on a pool thread. Status 10 goes on to platformPay, 11 gives 141, 12
		// gives 142, and any other status is ignored.
		FJThread.getCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				createLtOrder(new DefaultCallback() {
					@Override
					public void onCallback(int status, final String msg, Object data) {
						switch (status) {
							case 10:
								successHandler();
								break;
							case 11:
								listenerCallBack(141, msg, null);
								break;
							case 12:
								listenerCallBack(142, msg, null);
								break;
							default:
								break;
						}
					}

					private void successHandler(){
						// 订单创建成功后，调用渠道支付
						platformPay(new DefaultCallback() {
							@Override
							public void onCallback(int status, final String msg, Object data) {
								// Channel pay uses statuses in the 20s: 20 is success (140), 22
								// gives 142, 23 gives 143, and anything else gives 141.
								switch (status) {
									case 20:
										listenerCallBack(140, msg, null);
										break;
									case 22:
										listenerCallBack(142, msg, null);
										break;
									case 23:
										listenerCallBack(143, msg, null);
										break;
									default:
										listenerCallBack(141, msg, null);
										break;
								}
							}
						});
					}
				});
			}
		});
	}

	public final void quit() {
		// 如果不是主线程，则转成在主线程调用
		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					quit();
				}
			});
			return;
		}

		this.quit(new DefaultCallback() {
			@Override
			public void onCallback(int status, String msg, Object data) {
				// Statuses 30, 32 and 33 map to 130, 132 and 133, and everything else maps to 131.
				// The default hook below reports 33.
				switch (status) {
					case 30:
						listenerCallBack(130, msg, null);
						break;
					case 32:
						listenerCallBack(132, msg, null);
						break;
					case 33:
						listenerCallBack(133, msg, null);
						break;
					default:
						listenerCallBack(131, msg, null);
						break;
				}
			}
		});
	}

	protected void quit(DefaultCallback callback) {
		callback.onCallback(33, "自定义退出", null);
	}

	public void onCreate(Activity activity) {
		this.mActivity = activity;
	}
	
	public void onStart() {};

	public void onResume(Activity activity) {}

	public void onPause() {}

	public void onStop() {}

	public void onRestart() {}

	/**
	 * Empties the shared pay data and drops the reference to the map.
	 */
	public void onDestroy() {
		if(mPayInfo != null) {
			mPayInfo.clear();
			mPayInfo = null;
		}
	}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}

	/**
	 * 切换帐号
	 */
	public abstract void switchAccount();

	/**
	 * 注销
	 */
	public final void logout() {
		// Only statuses 10 and 11 reach the listener, as 150 and 151. Unlike login or quit, this
		// call stays on the caller's thread.
		logout(new DefaultCallback() {
			@Override
			public void onCallback(int status, String msg, Object data) {
				switch (status) {
					case 10:
						listenerCallBack(150, msg, null);
						break;
					case 11:
						listenerCallBack(151, msg, null);
						break;
				}
			}
		});
	}

	protected void logout(DefaultCallback callback){
		callback.onCallback(10, "注销成功", null);
	}

	/**
	 * Lets a subclass report a channel-side account switch as code 120.
	 */
	protected final void platformAccountSwitch(String message) {
		Log.d(TAG, "platformAccountSwitch()");
		listenerCallBack(120, message, null);
	}

	/**
	 * 显示工具栏
	 */
	public void showToolbar(){}

	/**
	 * 隐藏工具栏
	 */
	public void hideToolbar(){}
	
	public void onBackPressed() {}

	public void onConfigurationChanged(Configuration newConfig) {}

	/** 显示提示信息 */
	protected final void printToast(String content) {
		this.printToast(content, Toast.LENGTH_LONG);
	}

	/** 打印日志 */
	protected void printLog(String string) {
		if (Norvofen.ShowLog) {
			Log.d(TAG, string);
		}
	}
	
	/** 显示提示信息 */
	protected final void printToast(final String content, final int showTime) {
		// Shows nothing when the text is null or empty, or before init or onCreate has set an
		// activity.
		if(mActivity == null || content == null || "".equals(content)) {
			return;
		}
		
		// 如果不是主线程，则转成在主线程调用
		if(!FAApk.isUiThread()) {
			FAApk.getMainHandler().post(new Runnable() {
	            @Override
	            public void run() {
					printToast(content, showTime);
	            }
	        });
			return;
		}

		Toast.makeText(mActivity, content, showTime).show();
	}

	/**
	 * 执行回调
	 * @param data 回调keyValue
	 */
	protected void listenerCallBack(int callBackCode, String info, String data){
		if(mListener != null){
			// Null or empty data becomes an empty object. data is inserted unquoted, so it must
			// already be valid JSON, while info is quoted. Example: code 150 with info 注销成功 and no
			// data gives {"code":150,"info":"注销成功","data":{}}.
			if(data == null || data.equals("")) {
				data = "{}";
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("{")
					.append("\"code\":" + callBackCode).append(",")
					.append("\"info\":" + JSONObject.quote(String.valueOf(info))).append(",")
					.append("\"data\":" + data)
					.append("}");
			mListener.onCallBack(buffer.toString());
		}
	}

	/**
	 * 调用拓展接口
	 * @param functionName 渠道接口名称
	 * @param jsonData 渠道json数据
	 */
	public final void extension(String functionName, String jsonData){
		extension(functionName, jsonData, new DefaultCallback() {
			@Override
			public void onCallback(int type, String msg, Object data) {
				// Statuses 10, 11 and 12 map to 160, 161 and 162, and other statuses are ignored.
				// data must be a String or null because of the cast.
				switch(type){
					case 10:
						listenerCallBack(160, msg, (String) data);
						break;
					case 11:
						listenerCallBack(161, msg, (String) data);
						break;
					case 12:
						listenerCallBack(162, msg, (String) data);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 调用拓展接口
	 * @param functionName 渠道接口名称
	 * @param jsonData 渠道json数据
	 * @param callback 回调函数
	 */
	protected void extension(String functionName, String jsonData, DefaultCallback callback){
		// The default only logs and never invokes the callback, so no 16x code is sent.
		Log.i(TAG, "执行拓展接口：" + functionName + "|" + jsonData);
	}

	/**
	 * 用户登录
	 */
	protected abstract void ltuserLogin(DefaultCallback callback);

	/**
	 * 创建订单
	 */
	protected abstract void createLtOrder(DefaultCallback callback);

	/**
	 * 渠道登录
	 */
	protected abstract void platformLogin(DefaultCallback callback);

	/**
	 * 渠道支付
	 */
	protected abstract void platformPay(DefaultCallback callback);
	
	/**
	 * 渠道初始化
	 */
	protected abstract void init(DefaultCallback callback);

	/** 获取Activity */
	protected Activity getActivity() {
		return mActivity;
	}

	/** 获取Context */
	protected Context getAppContext() {
		return mAppContext;
	}

	/**
	 * 是否全面屏
	 */
	protected boolean isFullScreen(){
		return isFullScreen;
	}

	/**
	 * 是否横屏
	 */
	protected boolean isLandScape(){
		return isLandScape;
	}

	/** 获取sdk配置信息 */
	protected Map<String, String> getNorvofenInfo() {
		return mPayInfo;
	}

	/** 获取当前接入渠道 */
	protected String getAccessPlatform() {
		return mAccessPlatform;
	}

	/** 获取appid */
	protected String getLtAppId() {
		return mLtAppId;
	}

	/** 获取渠道标识 */
	protected String getLtChannelId() {
		return mLtChannelId;
	}

	/**
	 * 是否调试模式
	 */
	public boolean isDebug(){
		return isDebug;
	}

	/**
	 * 实名注册
	 */
	protected void realNameRegister(){}

	/**
	 * Forwards str to a method on a Unity GameObject. A null or empty function name skips the
	 * send.
	 */
	private void sendMessageToUnity(String gameObject, String function, String str){
		try {
			if(function == null || "".equals(function)){
				Log.i(TAG,"callbackName is null");
				return;
			}
			Log.i(TAG,"send msg to "+ function + " and message is " + str);
			UnityPlayer.UnitySendMessage(gameObject, function, str);
			Log.i(TAG,"send finish ");
		} catch (Exception e) {
			Log.i(TAG,"send error " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Copies only the listed keys into a new map. JSON that cannot be parsed gives an empty map.
	 */
	public Map<String, String> getPayInfo(String strdata) {
		Map<String, String> dataMap = new HashMap<>();

		try {
			JSONObject jobj = new JSONObject(strdata);

			setData(dataMap, jobj, "LtJoyId");
			setData(dataMap, jobj, "LtAppId");
			setData(dataMap, jobj, "LtInstantId");
			setData(dataMap, jobj, "LtInstantAlias");
			setData(dataMap, jobj, "LtReserve");
			setData(dataMap, jobj, "AppName");

			// 角色相关参数
			setData(dataMap, jobj, "RoleId");
			setData(dataMap, jobj, "RoleName");
			setData(dataMap, jobj, "RoleLevel");
			setData(dataMap, jobj, "RoleFighting");
			setData(dataMap, jobj, "RoleVipLevel");
			setData(dataMap, jobj, "RoleBalance");
			setData(dataMap, jobj, "RolePartyName");

			// 商品
			setData(dataMap, jobj, "ProductId");
			setData(dataMap, jobj, "ProductName");
			setData(dataMap, jobj, "ProductIcon");
			setData(dataMap, jobj, "ProductDescript");

			// 订单信息，金额以分为单位
			setData(dataMap, jobj, "MoneyAmount");

			setData(dataMap, jobj, "AppExt1");
			setData(dataMap, jobj, "AppExt2");
			setData(dataMap, jobj, "roleCTime");
			setData(dataMap, jobj, "sceneType");
			setData(dataMap, jobj, "professionId");
			setData(dataMap, jobj, "profession");
			setData(dataMap, jobj, "gender");
			setData(dataMap, jobj, "RolePartyId");
			setData(dataMap, jobj, "partyId");
			setData(dataMap, jobj, "partyName");
			setData(dataMap, jobj, "friendlist");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataMap;
	}

	private void setData(Map<String, String> dataMap, JSONObject jobj, String key){
		// getString also accepts numbers, storing their text, so 650 is stored as "650". Empty
		// strings are skipped, which leaves any earlier value for that key in the shared map.
		if (jobj.has(key)) {
			try {
				String val = jobj.getString(key);
				if (val != null && !"".equals(val)) {
					dataMap.put(key, val);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
