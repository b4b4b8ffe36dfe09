/*
 * Drives runtime permission requests for one activity and routes each outcome to caller callbacks.
 * A lazily created shared instance must first get init, which picks the default and necessary
 * permission lists from a properties asset, then from string-array resources, then from built-in
 * lists. Requests go through PermissionHelper. When a denied permission is always denied, a
 * non-cancelable dialog offers the system settings screen and stores the pending list and
 * callbacks in fields. The activity then forwards onActivityResult with request code 12121, which
 * rechecks the list and fires one callback. Overlay and install-package requests use the helper's
 * separate tasks.
 */
package com.norvofen.union.extend.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.norvofen.union.extend.util.Logger;
import com.norvofen.union.extend.util.ResUtil;
import com.unity3d.player.ext.Callback;
import com.unity3d.player.ext.DefaultPermissionRationale;
import com.unity3d.player.ext.InstallRationale;
import com.unity3d.player.ext.InstallTask;
import com.unity3d.player.ext.OverlayRationale;
import com.unity3d.player.ext.PermissionHelper;
import com.unity3d.player.ext.PermissionNames;
import com.unity3d.player.ext.PermissionRationale;
import com.unity3d.player.ext.PermissionRequest;
import com.unity3d.player.ext.Task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PermissionUtil {

    /**
     * Created on the first getInstance call and then shared; no code in this class resets it.
     */
    public static PermissionUtil instance = null;

    /**
     * Stays null until init runs; every request method passes it to PermissionHelper, so init must
     * come first.
     */
    public Activity activity = null;
    public String[] defaultPermissions = null;
    public String[] necessaryPermissions = null;

    /**
     * Set only when the user picks the settings button in the always-denied dialog, and cleared
     * once onActivityResult handles request code 12121. Only one pending request is held at a
     * time, so a later settings click replaces an earlier one.
     */
    public List<String> pendingPermissions = null;
    public Callback grantedCallback = null;
    public Callback deniedCallback = null;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * 初始化模块，如果已经初始化则不执行
     *
     * @param activity 上下文
     */
    public void init(Activity activity) {

        // 判断是否已经初始化过
        if (this.activity != null) {
            // A later call with a different activity is ignored, so the activity and lists from
            // the first call stay in use.
            return;
        }

        this.activity = activity;

        // 初始化默认需要获取的权限
        String[] default_permission_str = null;
        // 初始化必须需要获得的权限
        String[] necessary_permission_str = null;

        // A missing asset or a read error lands in the catch below with both lists still null, so
        // the resource and built-in fallbacks decide.
        try {
            InputStream inputStream = activity.getAssets().open("joygame_permission.pro");
            Properties properties = new Properties();
            properties.load(inputStream);

            if (properties.containsKey("permission_override_default_permission")) {
                String overrideValue = properties.getProperty("permission_override_default_permission");
                overrideValue = overrideValue.trim();
                Logger.i("permission_override_default_permission:" + overrideValue);
                List<String> tmpList = new ArrayList<String>();
                // Blank entries are dropped. For example "a;;b" splits to "a", "", "b" and yields
                // {"a","b"}, while an empty value yields an empty, non-null array.
                String[] permissionArray = overrideValue.split(";");
                for (String permission : permissionArray) {
                    if (permission != null && permission.trim().length() > 0) {
                        tmpList.add(permission);
                    }
                }
                // A key present with only blank entries gives a zero-length array here, which
                // skips both fallbacks and makes needRequestDefaultPermission return false.
                default_permission_str = new String[tmpList.size()];
                for (int idx = 0; idx < tmpList.size(); ++idx) {
                    default_permission_str[idx] = tmpList.get(idx);
                }
            }

            if (properties.containsKey("permission_override_necessary_permission")) {
                String overrideValue = properties.getProperty("permission_override_necessary_permission");
                overrideValue = overrideValue.trim();
                Logger.i("permission_override_necessary_permission:" + overrideValue);
                List<String> tmpList = new ArrayList<String>();
                String[] permissionArray = overrideValue.split(";");
                for (String permission : permissionArray) {
                    if (permission != null && permission.trim().length() > 0) {
                        tmpList.add(permission);
                    }
                }
                necessary_permission_str = new String[tmpList.size()];
                for (int idx = 0; idx < tmpList.size(); ++idx) {
                    necessary_permission_str[idx] = tmpList.get(idx);
                }
            }

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Checked per list, so the asset can override one list while the other comes from
        // resources or the built-in default.
        if (default_permission_str == null) {
            default_permission_str = ResUtil.getStringArrayWithContext("permission_override_default_permission", this.activity);
        }

        if (default_permission_str != null) {
            defaultPermissions = default_permission_str;
        } else {
            // Used when neither the asset nor the resources supply a list.
            defaultPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
        }

        if (necessary_permission_str == null) {
            necessary_permission_str = ResUtil.getStringArrayWithContext("permission_override_necessary_permission", this.activity);
        }

        if (necessary_permission_str != null) {
            necessaryPermissions = necessary_permission_str;
        } else {
            necessaryPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

    }

    /**
     * 检查给定的权限是否已获取
     */
    public boolean judgmentPermission(String... permissions) {
        // Uses the activity stored by init, so calling this before init passes a null activity to
        // the helper.
        return PermissionHelper.hasAll(activity, permissions);
    }

    /**
     * 判断是否需要申请默认权限
     *
     * @return true－需要，false－无默认权限
     */
    public boolean needRequestDefaultPermission() {
        // False both before init, when the field is null, and when the configured list is empty.
        return (defaultPermissions != null && defaultPermissions.length > 0);
    }

    /**
     * 获取默认权限，申请默认权限需要给定默认权限
     */
    public final String[] getDefaultPermissions() {
        return defaultPermissions;
    }

    /**
     * 获取必须需要的权限
     */
    public String[] getNecessaryRequestPermission() {
        return necessaryPermissions;
    }

    /**
     * 申请默认权限defaultPermissions；被拒绝的权限中含有必须权限时才按拒绝处理
     */
    public void askForDefaultPermission(final Callback granted, final Callback denied) {

        // With nothing to request, granted is called with null instead of a list, so granted
        // callbacks must accept null.
        if (needRequestDefaultPermission()) {
            PermissionRequest permissionRequest = PermissionHelper.from(activity).getRequestBuilder()
                    .permissions(getDefaultPermissions());
            // Default requests use DefaultPermissionRationale, while askForPermission uses
            // PermissionRationale.
            permissionRequest.addRationale(new DefaultPermissionRationale());
            permissionRequest.onGranted(new Callback<List<String>>() {
                @Override
                public void onResult(List<String> permissions) {
                    if (granted != null) {
                        // Exceptions thrown by the caller's callback are printed and swallowed, so
                        // they never propagate back into the permission helper.
                        try {
                            granted.onResult(permissions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            permissionRequest.onDenied(new Callback<List<String>>() {
                @Override
                public void onResult(List<String> permissions) {
                    // A denial counts only if it touches a necessary permission. For example, take
                    // defaults {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}
                    // and necessary {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}. Denying only
                    // READ_PHONE_STATE gives a one-entry denied list that matches nothing, so the
                    // else branch calls granted with that denied list.
                    boolean necessary = false;
                    for (String permission : necessaryPermissions) {
                        if (permissions.contains(permission)) {
                            necessary = true;
                            break;
                        }
                    }
                    if (necessary) {
                        // If any denied permission is always denied, the dialog takes over and
                        // later fires granted or denied itself, so denied is not called here.
                        if (PermissionHelper.hasAlwaysDeniedPermission(activity, permissions)) {
                            showPermanentlyDeniedDialog(permissions, granted, denied);
                        } else if (denied != null) {
                            try {
                                denied.onResult(permissions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (granted != null) {
                            try {
                                granted.onResult(permissions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            permissionRequest.start();

        } else {
            Logger.i("getDefaultRequestPermission is empty!");
            if (granted != null) {
                try {
                    granted.onResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 申请权限，格式：
     * <li>如: "android.permission.READ_PHONE_STATE"</li>
     *
     * @param permissions 需要申请的权限
     * @param granted     权限通过的回调
     * @param denied      权限拒绝的回调
     */
    public void askForPermission(final Callback granted, final Callback denied, final String... permissions) {
        // Permissions are passed as given, e.g. "android.permission.READ_PHONE_STATE". Unlike
        // askForDefaultPermission, every denial here is treated as a denial.
        PermissionRequest permissionRequest = PermissionHelper.from(activity).getRequestBuilder().permissions(permissions);
        permissionRequest.addRationale(new PermissionRationale());
        permissionRequest.onGranted(new Callback<List<String>>() {
            @Override
            public void onResult(List<String> permissions) {
                if (granted != null) {
                    try {
                        granted.onResult(permissions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        permissionRequest.onDenied(new Callback<List<String>>() {
            @Override
            public void onResult(List<String> permissions) {
                // One always-denied permission sends the whole denied list to the settings dialog,
                // which will call one of these same two callbacks.
                if (PermissionHelper.hasAlwaysDeniedPermission(activity, permissions)) {
                    showPermanentlyDeniedDialog(permissions, granted, denied);
                } else {
                    if (denied != null) {
                        try {
                            denied.onResult(permissions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        permissionRequest.start();
    }

    /**
     * 申请悬浮窗权限
     *
     * @param description 需要引导用户操作的文字描述
     * @param granted     权限通过回调
     * @param denied      权限拒绝回调
     */
    public void askForOverlay(String description, final Callback granted, final Callback denied) {
        // Overlay outcomes carry no data, so both callbacks receive the Void result.
        Task overlayTask = PermissionHelper.from(activity).getOverlayTask();
        overlayTask.addRationale(new OverlayRationale(description));
        overlayTask.onGranted(new Callback<Void>() {
            @Override
            public void onResult(Void result) {
                if (granted != null) {
                    try {
                        granted.onResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        overlayTask.onDenied(new Callback<Void>() {
            @Override
            public void onResult(Void result) {
                if (denied != null) {
                    try {
                        denied.onResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        overlayTask.start();
    }

    /**
     * 申请安装未知应用授权并安装给定的安装包
     *
     * @param filePath 需要安装的文件路径
     */
    public void askForInstallApk(String filePath) {
        InstallTask installTask = PermissionHelper.from(this.activity).getInstallTask();
        // The file has to be set before start; the path is wrapped as given, without checking that
        // it exists.
        installTask.setFile(new File(filePath));
        installTask.addRationale(new InstallRationale());
        installTask.onGranted(new Callback<File>() {
            @Override
            public void onResult(File result) {
            }
        });
        installTask.onDenied(new Callback<File>() {
            @Override
            public void onResult(File result) {
            }
        });
        installTask.start();
    }

    /**
     * show permanently denied dialog to start system settings
     */
    public final void showPermanentlyDeniedDialog(final List<String> permissionList, final Callback granted, final Callback denied) {
        // Turns the permission strings into display names, joins them one per line, and inserts
        // them into the message_permission_always_failed text.
        List<String> permissionNames = PermissionNames.getDisplayNames(activity, permissionList);
        String message = ResUtil.getStringWithContext("message_permission_always_failed", this.activity, TextUtils.join("\n", permissionNames));
        // The dialog cannot be cancelled, so the user must choose settings or cancel, and each
        // button leads to exactly one outcome path.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(ResUtil.getStringWithContext("message_permission_title_dialog", activity))
                .setMessage(message)
                .setPositiveButton(
                        ResUtil.getStringWithContext("message_permission_setting", this.activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // keep the pending request, it is checked again in onActivityResult
                                pendingPermissions = permissionList;
                                // The callbacks are kept in fields because the settings screen
                                // returns through onActivityResult, outside this listener.
                                grantedCallback = granted;
                                deniedCallback = denied;
                                // The code 12121 must match the check in onActivityResult;
                                // otherwise the returned result is never paired with the pending
                                // request.
                                PermissionHelper.from(activity).getRequestBuilder().getSettingsRequest().startForResult(12121);
                            }
                        })
                .setNegativeButton(
                        ResUtil.getStringWithContext("message_permission_cancel", this.activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel calls denied at once with the full list and leaves any
                                // earlier pending state as it was.
                                if (denied != null) {
                                    try {
                                        denied.onResult(permissionList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                )
                .show();
    }

    /**
     * to be forwarded from the activity; handles the return from the system settings
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only works if the activity forwards its own onActivityResult here; other request codes
        // are ignored.
        if (requestCode == 12121) {
            if (this.pendingPermissions != null) {
                String[] pendings = pendingPermissions.toArray(new String[pendingPermissions.size()]);
                // The result code and intent are not used; success is judged only by rechecking
                // the permissions, so a user who returns without changing anything reaches denied.
                if (PermissionHelper.hasAll(activity, pendings)) {
                    if (grantedCallback != null) {
                        try {
                            grantedCallback.onResult(pendingPermissions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (deniedCallback != null) {
                        try {
                            deniedCallback.onResult(pendingPermissions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cleared after either callback, so a repeated result for 12121 does nothing until
                // another settings request is stored.
                pendingPermissions = null;
                grantedCallback = null;
                deniedCallback = null;
            }
        }
    }
}
