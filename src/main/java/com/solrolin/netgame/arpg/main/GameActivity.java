/*
 * Hosts the Unity player and runs the startup sequence around it. onCreate reads config values,
 * builds a black root layout that holds an ImageView splash, starts battery and signal listeners
 * and asks for default permissions. After a grant, initUnityPlayer creates the UnityPlayer under
 * the splash and queues the logo sequence, which decodes and shows images on a worker thread.
 * MessageHandler runs these steps by message code on the main thread, and the splash is removed
 * once both the logos have ended and hideSplash has been called, or by a forced hide after 15
 * seconds. Start, stop, pause, resume, restart, new-intent, result and destroy callbacks are
 * forwarded to SdkLifecycle, and input and focus go to the Unity player once it exists.
 */
package com.solrolin.netgame.arpg.main;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrolin.netgame.arpg.main.receiver.BatteryReceiver;
import com.solrolin.netgame.arpg.main.receiver.ConnectListener;
import com.solrolin.netgame.arpg.plugin.UnityPlugin;
import com.solrolin.netgame.arpg.util.CommonUtil;
import com.solrolin.netgame.arpg.util.IL2CppHook;
import com.norvofen.union.extend.permission.PermissionUtil;
import com.norvofen.union.extend.util.Logger;
import com.norvofen.union.extend.util.UTDid;
import com.norvofen.union.util.PropertyUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.ext.Callback;
import com.unity3d.player.ext.SdkLifecycle;
import com.unity3d.player.ext.SignalStrengthListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * unityPlayer stays null until permissions are granted and initUnityPlayer runs, which is why
 * input, focus and lifecycle methods check it first.
 */
public class GameActivity extends Activity {
    // Unity App
    public UnityPlayer unityPlayer;
    // Debug开关
    public boolean debugMode;
    // 是否不等待权限即初始化sdk
    public boolean skipPermissionWait;
    // 电池状态监听
    public BatteryReceiver batteryReceiver = new BatteryReceiver();
    // 网络状态监听
    public ConnectListener connectReceiver = new ConnectListener();
    // 信号状态监听
    public SignalStrengthListener phoneStateListener = new SignalStrengthListener();

    // 主要用于splash逻辑
    public FrameLayout rootLayout = null;
    // 首个页面view
    public ImageView splashView = null;
    // sdk初始化延迟（毫秒）
    public int initDelay = 0;
    // 主线程handle
    public MessageHandler messageHandler = new MessageHandler();

    // Android 8.1 及以上用于修正横竖屏切换后的尺寸
    public SurfaceView surfaceView = null;

    // logo文件
    public String[] logoFiles = null;
    // logo是否加载完成
    public boolean logoLoaded = false;
    // hideSplash 是否已被调用
    public boolean pluginReady = false;


    /**
     * Only ACTION_MULTIPLE events, repeated keys or character strings, go straight to Unity here;
     * other key events take the normal path to onKeyDown and onKeyUp, which inject them.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (this.unityPlayer == null) {
            result = super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            result = this.unityPlayer.injectEvent(event);
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Sent as message 105 after the player is added and again after the splash is removed, so
     * Unity regains focus and resumes each time the view stack changes; any error is only printed.
     */
    public final void refocusUnity() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    unityPlayer.requestFocus();
                    unityPlayer.resume();
                    unityPlayer.windowFocusChanged(true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * This only sets pluginReady through message 103; the splash stays until the logo sequence has
     * also finished, unless the forced hide fires first.
     */
    public void hideSplash() {
        messageHandler.sendEmptyMessage(103);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; onPause catches any Exception
     * from these calls.
     */
    public void unregisterBatteryReceiver() {
        unregisterReceiver(this.batteryReceiver);
    }

    public void stopPhoneStateListening() {
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    public void unregisterConnectReceiver() {
        unregisterReceiver(this.connectReceiver);
    }

    /**
     * Results go to UnityPlugin, then SdkLifecycle, then PermissionUtil, each with the same
     * arguments.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnityPlugin.onActivityResult(requestCode, resultCode, data);
        SdkLifecycle.getInstance().onActivityResult(this, requestCode, resultCode, data);
        PermissionUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unity is told first; the size fix below applies only once initUnityPlayer has found a
        // SurfaceView.
        if (unityPlayer != null) {
            unityPlayer.configurationChanged(newConfig);
            // From Android 8.1 on, if the surface reports portrait after a change, the sizes are
            // swapped. For example, 1080x2160 becomes a fixed 2160x1080, so the fixed size is
            // always width >= height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && surfaceView != null) {
                int w = surfaceView.getWidth();
                int h = surfaceView.getHeight();
                Logger.i(w + "x" + h);
                if (h > w) {
                    surfaceView.getHolder().setFixedSize(h, w);
                    Logger.i("Fuck Android 8.1 (O) orientation bug." + w + "x" + h);
                } else {
                    surfaceView.getHolder().setFixedSize(w, h);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // debugMode是打开Debug配置读取参数
        this.debugMode = PropertyUtil.getConfig(this, "norvofen_debug", "false").equals("true");
        // Logger.DEBUG is static, so this setting holds for all later logging in the process; only
        // the exact string "true" turns it on.
        Logger.DEBUG = debugMode;
        // 是否跳过权限等待
        this.skipPermissionWait = PropertyUtil.getConfig(this, "initNorvofenWithoutWaitPermission", "0").equals("1");
        // sdk初始化延迟时间（毫秒）
        this.initDelay = Integer.valueOf(PropertyUtil.getConfig(this, "initNorvofenDelay", "0"));

        // 初始化视图层级
        initWindowAndLayout();

        // 注册电池监听
        registerBatteryReceiver();
        // 开启信号监听
        startSignalStrengthListening();
        // 初始化权限
        PermissionUtil.getInstance().init(this);
        // 无需请求默认权限时不再等待权限
        if (!this.skipPermissionWait && !PermissionUtil.getInstance().needRequestDefaultPermission()) {
            // Example: with the config value "0" and no default permission needed, this becomes
            // true, so SDK init runs below rather than in initUnityPlayer. The value is settled
            // before requestDefaultPermissions, so both checks agree and init runs in one place
            // only.
            this.skipPermissionWait = true;
            Logger.i("doNotWaitPermission!!!");
        }
        // 请求权限
        requestDefaultPermissions();

        // 初始化sdk1
        SdkLifecycle.getInstance().configure(this, debugMode);
        // 如果无需等待权限，则调用初始化sdk2
        if (skipPermissionWait) {
            // With initNorvofenDelay set to 500, init is posted as message 106 and runs 500 ms
            // later on the handler; with 0 it runs at once.
            if (initDelay > 0) {
                messageHandler.sendEmptyMessageDelayed(106, initDelay);
            } else {
                SdkLifecycle.getInstance().init(this);
            }
        }
    }

    /**
     * The Unity player is quit before super.onDestroy, and the SDK is destroyed after it.
     */
    public void onDestroy() {
        if (unityPlayer != null) {
            unityPlayer.quit();
        }
        super.onDestroy();

        // 销毁sdk
        SdkLifecycle.getInstance().destroy(this);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        if (unityPlayer != null) {
            return unityPlayer.injectEvent(event);
        } else {
            return false;
        }
    }

    /**
     * While the splash is still shown, key downs reach neither Unity nor the default handling, so
     * the back key does nothing during startup.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (splashView != null) {
            return false;
        }
        if (unityPlayer != null) {
            return unityPlayer.injectEvent(event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (unityPlayer != null) {
            return unityPlayer.injectEvent(event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        if (unityPlayer != null) {
            unityPlayer.lowMemory();
        }
    }

    /**
     * setIntent makes later getIntent calls return this intent before the SDK is handed it.
     */
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        SdkLifecycle.getInstance().onNewIntent(this, intent);
    }

    public void onPause() {
        super.onPause();

        // The SDK is paused before the Unity player, the reverse of onResume's order.
        SdkLifecycle.getInstance().onPause(this);
        if (unityPlayer != null) {
            unityPlayer.pause();
        }

        // All three calls share one try, so if the first one throws, the other two are skipped.
        try {
            unregisterBatteryReceiver();
            unregisterConnectReceiver();
            stopPhoneStateListening();
        }
        catch (Exception e) {

        }

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkLifecycle.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        super.onRestart();
        SdkLifecycle.getInstance().onRestart(this);
    }

    /**
     * Battery and signal listening also start in onCreate, but the connectivity receiver is
     * registered only here, on each resume.
     */
    public void onResume() {
        super.onResume();
        try {
            if (unityPlayer != null) {
                unityPlayer.resume();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        SdkLifecycle.getInstance().onResume(this);
        try {
            registerBatteryReceiver();
            registerConnectReceiver();
            startSignalStrengthListening();
        }
        catch (Exception e) {

        }
    }

    public void onStart() {
        super.onStart();
        SdkLifecycle.getInstance().onStart(this);
    }

    public void onStop() {
        super.onStop();
        SdkLifecycle.getInstance().onStop(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (unityPlayer != null) {
            return unityPlayer.injectEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity; every other trim level is passed only to
     * super.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            if (unityPlayer != null) {
                unityPlayer.lowMemory();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (this.unityPlayer != null) {
                this.unityPlayer.windowFocusChanged(hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 注册android.intent.action.BATTERY_CHANGED
    public void registerBatteryReceiver() {
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
        // soon as it is registered.
        IntentFilter batteryIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(this.batteryReceiver, batteryIntentFilter);
    }

    // 开启信号强度监听
    public void startSignalStrengthListening() {
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // stopPhoneStateListening passes this same listener with LISTEN_NONE to end these updates.
        telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    // 注册android.net.conn.CONNECTIVITY_CHANGE
    public void registerConnectReceiver() {
        IntentFilter connectIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectReceiver, connectIntentFilter);
    }

    // 请求权限
    public final void requestDefaultPermissions() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                PermissionUtil.getInstance().askForDefaultPermission(new Callback<List<String>>() {
                    public void onResult(List<String> permissions) {
                        Logger.i("had granted permission, go....");
                        initUnityPlayer();
                    }
                }, new Callback<List<String>>() {
                    public void onResult(List<String> permissions) {
                        Logger.i("do not granted permission, retry....");
                        messageHandler.sendEmptyMessageDelayed(100, 200L);
                    }
                });
            }
        });
    }

    // 依次显示启动页logo
    public final void startSplashSequence() {
        // logo.bin is read once and cached in logoFiles, so a later call reuses the parsed names.
        Logger.i("showSplash");
        if (logoFiles == null) {
            InputStream is = null;
            try {
                is = this.getAssets().open("ltplugin" + File.separator + "logo" + File.separator + "logo.bin");
                if (is != null) {
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    String logoInfo = new String(buffer, "UTF-8");
                    // The file holds logo names separated by "|", so "a_2000|b_1500" gives two
                    // names.
                    logoFiles = logoInfo.split("\\|");
                } else {
                    logoFiles = new String[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
                logoFiles = new String[0];
            } finally {
                // Sorting orders names as strings, which sets the display order; after a read
                // failure the array is empty and no logo is shown.
                Arrays.sort(logoFiles);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Decoding and the pauses between logos run off the main thread, and the finally block
        // posts message 102 on every exit, including exceptions not caught here, so logoLoaded is
        // always set.
        new Thread(new Runnable() {
            public void run() {
                try {
                    for(String file : logoFiles) {
                        if (file != null && file.trim().length() != 0) {
                            // 优先使用应用数据目录中的logo，否则读取assets
                            File dir = new File(CommonUtil.getAppDataDir() + "logo" + File.separator + file);
                            // A file with the same name in the app data logo folder is used
                            // instead of the asset.
                            InputStream is = dir.exists() ? new FileInputStream(dir) : getAssets().open("ltplugin" + File.separator + "logo" + File.separator + file);

                            BitmapFactory.Options mOptions = new BitmapFactory.Options();

                            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, at
                            // the cost of alpha.
                            mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                            mOptions.inPurgeable = true;
                            mOptions.inInputShareable = true;
                            Bitmap bm = BitmapFactory.decodeStream(is,null, mOptions);
                            is.close();

                            // 文件名中"_"后的数字为显示时长
                            int showTime = Integer.parseInt(file.split("_")[1]);
                            // Example: "logo1_2000" splits into "logo1" and "2000", so the image
                            // stays 2000 ms. A name without a numeric part after "_" throws before
                            // its image is shown, which ends the sequence.
                            showSplashBitmap(bm);
                            Thread.sleep(showTime);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    messageHandler.sendEmptyMessage(102);
                }

            }
        }).start();
    }

    // 初始化window和根视图
    public final void initWindowAndLayout() {
        // The splash sits at index 0 of rootLayout; initUnityPlayer later appends the player and
        // brings the splash back to the front.
        Logger.i("initView Start");
        // 设置透明
        this.getWindow().setFormat(PixelFormat.TRANSPARENT);
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = new FrameLayout(this);
        // 这里写死，防止闪白
        rootLayout.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 初始化一个空视图
        splashView = new ImageView(this);
        splashView.setBackgroundColor(Color.BLACK);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 加入之前初始化一个空的视图显示，然后再在它之上初始化unity player view
        rootLayout.addView(splashView, 0, params);
        // 给页面及刚刚初始化的视图完成加载和显示
        this.setContentView(rootLayout, params);
        Logger.i("initView End");
    }

    // 初始化Unity游戏控制器
    public void initUnityPlayer() {

        Logger.i("initUnityPlayer Start");
        // 初始化设备标识
        UTDid.init(this, debugMode);
        // sdk2初始化
        if (!skipPermissionWait) {
            if (initDelay > 0) {
                messageHandler.sendEmptyMessageDelayed(106, initDelay);
            } else {
                SdkLifecycle.getInstance().init(this);
            }
        }

        IL2CppHook.hook(this);

        // 显示启动页
        messageHandler.sendEmptyMessage(101);
        // 15秒后强制隐藏启动页
        messageHandler.sendEmptyMessageDelayed(104, 15000L);
        // By now message 104 is queued to force the splash off after 15000 ms, even if hideSplash
        // never comes or the logos run longer.
        this.unityPlayer = new UnityPlayer(this);
        // 根据Unity设置隐藏状态栏
        if (this.unityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Keeps the first SurfaceView child for the Android 8.1 size fix in onConfigurationChanged.
        // Unity's view is assumed to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            int cnt = ((FrameLayout) unityPlayer.getView()).getChildCount();
            for (int i = 0; i < cnt; i++) {
                View child = ((FrameLayout) unityPlayer.getView()).getChildAt(i);
                if (child instanceof SurfaceView) {
                    surfaceView = (SurfaceView) child;
                    break;
                }
            }
        }

        // Index -1 appends the player after the splash, and bringChildToFront keeps the splash on
        // top until hideSplashIfReady removes it.
        rootLayout.addView(this.unityPlayer, -1);
        rootLayout.bringChildToFront(this.splashView);
        // Switches the window from the transparent format set in initWindowAndLayout to opaque
        // 32-bit RGBX.
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        messageHandler.sendEmptyMessage(105);
        Logger.i("initUnityPlayer End");
    }

    // 最终设置首张页面
    public void showSplashBitmap(final Bitmap bitmap) {
        // Called from the logo thread; the null check drops images that arrive after the splash
        // has already been removed, for example by the forced hide.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (splashView != null) {
                    splashView.setImageBitmap(null);
                    splashView.setImageBitmap(bitmap);
                    System.gc();
                }
            }
        });
    }

    // 隐藏启动页
    public void hideSplashIfReady(boolean isForce) {
        // Example: when message 102 arrives before hideSplash has been called, pluginReady is
        // false and this returns; the later message 103 then passes both checks.
        try {
            if (rootLayout != null) {
                if (splashView != null) {
                    if (!isForce) {
                        if(!pluginReady || !logoLoaded) {
                            return;
                        }
                    }
                    Logger.i("hideSplashInternal");
                    // The removal runs on the UI thread and sets splashView to null, after which
                    // onKeyDown passes keys to Unity and further calls here do nothing.
                    this.runOnUiThread(new Runnable() {
                        public void run() {
                            Logger.i("hideSplash Start");
                            getWindow().setFormat(PixelFormat.RGBX_8888);
                            rootLayout.removeView(splashView);
                            try {
                                if (unityPlayer != null) {
                                    unityPlayer.resume();
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                            splashView.setImageBitmap(null);
                            splashView = null;
                            System.gc();
                            Logger.i("hideSplash End");
                            messageHandler.sendEmptyMessage(105);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MessageHandler extends Handler {
        public void handleMessage(Message msg) {
            // Codes: 100 requests permissions again, 101 starts the logos, 102 marks the logos
            // done, 103 marks the plugin ready, 104 forces the hide, 105 refocuses Unity and 106
            // runs the delayed SDK init; any other code is ignored.
            switch(msg.what) {
                case 100:
                    requestDefaultPermissions();
                    break;
                case 101:
                    startSplashSequence();
                    break;
                case 102: // 启动页图片加载完成
                    logoLoaded = true;
                    hideSplashIfReady(false);
                    break;
                case 103: // hideSplash 被调用
                    pluginReady = true;
                    hideSplashIfReady(false);
                    break;
                case 104:
                    hideSplashIfReady(true);
                    break;
                case 105:
                    refocusUnity();
                    break;
                case 106:
                    SdkLifecycle.getInstance().init(GameActivity.this);
                    break;
                default:
                    break;
            }
        }
    }

}
