/*
 * Shows a dialog when a runtime permission is denied and, if the user accepts, opens the system
 * screen where the app's permissions can be changed. The dialog names the first still-denied
 * permission using a fixed label map. The target screen is picked by matching the device
 * manufacturer name against vendor substrings. The generic app-details screen is the fallback both
 * when no vendor matches and when launching a vendor screen throws. A separate entry point builds
 * explanatory text through PermissionMessages.
 */
package com.taobao.message.chat.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.permission3.PermissionMessages;

public class PermissionHelper {
    private static final String TAG = "PermissionUtil";
    /**
     * 权限与提示语的对应map
     */
    private static final HashMap<String, String> sPermissionsMap = new HashMap<>();
    static {
        sPermissionsMap.put(Manifest.permission.CAMERA, "相机");
        sPermissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间");
        sPermissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置信息");
        sPermissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息");
        sPermissionsMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        sPermissionsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储空间");
        sPermissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", "存储空间");
        sPermissionsMap.put("android.permission.READ_MEDIA_IMAGES", "相册");
        sPermissionsMap.put("android.permission.READ_MEDIA_VIDEO", "相册");
    }

    private static Intent defaultApi(Context context) {
        // Generic app-details settings screen for this package, used as the fallback by all vendor
        // branches.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    };

    private static Intent meizuApi(Context context) {
        // From API level 25 the vendor screen is skipped and the generic screen is used; below
        // that, an explicit component in the vendor's security app is targeted.
        if (Build.VERSION.SDK_INT >= 25) {
            return defaultApi(context);
        } else {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
            return intent;
        }
    };

    private static Intent xiaomiApi(Context context) {
        // The editor activity depends on the version string: V6 or V7 use one activity, V8 or V9
        // another. Anything else, including a null from a failed read, falls back to the generic
        // screen.
        String miVersion = getMiuiVersion();
        Intent intent = new Intent();
        if ("V6".equals(miVersion) || "V7".equals(miVersion)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else if ("V8".equals(miVersion)  || "V9".equals(miVersion)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            return defaultApi(context);
        }
        return intent;
    };

    private static Intent huaweiApi(Context context) {
        return defaultApi(context);
    };

    /**
     * 获取设置页面的Intent
     */
    private static Intent obtainSettingIntent(Context context) {
        // Matching lowercases the manufacturer and checks substrings in a fixed order, so the
        // first vendor string found wins.
        String manufacturer = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER().toLowerCase();
        if (manufacturer.contains("huawei")) {
            return huaweiApi(context);
        } else if (manufacturer.contains("xiaomi")) {
            return xiaomiApi(context);
        } else if (manufacturer.contains("meizu")) {
            return meizuApi(context);
        } else {
            return defaultApi(context);
        }
    }

    private static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            // Reads the system property by running getprop in a child process and taking the first
            // line of its output; an IOException returns null.
            Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * 权限被不允许时弹框提示引导用户跳转授权页面
     */
    public static void onPermissionDenied(final Context context,String[] permissions) {
        String permission = "";
        //仅提示一个错误
        for (String perssionTemp : permissions) {
            if (ContextCompat.checkSelfPermission(context,perssionTemp) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            permission = perssionTemp;
            break;
        }
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        try {
            TBMaterialDialog dialog = new TBMaterialDialog.Builder(context)
                    .content("你已禁止授予应用 "
                            + sPermissionsMap.get(permission)
                            + " 权限，可能会造成功能不可用，如需使用请到设置里授权权限")
                    .positiveText("前往设置").negativeText("取消")
                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog materialDialog,
                                            @NonNull DialogAction dialogAction) {
                            // The vendor intent may name an activity that the device does not
                            // have, so a launch failure retries with the generic app-details
                            // intent.
                            Intent intent = obtainSettingIntent(context);
                            try {
                                IntentPackageAdapter.startActivity(context, intent);
                            } catch (Exception e) {
                                IntentPackageAdapter.startActivity(context, defaultApi(context));
                            }
                        }
                    }).onNegative(new TBMaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull TBMaterialDialog tbMaterialDialog,
                                            @NonNull DialogAction dialogAction) {
                        }
                    })
                    .build();
            // Touching outside the dialog does not dismiss it, so the user must pick a button; the
            // negative button only closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged instead of propagating to
            // the caller.
            MessageLog.e(">>>>>Exception",MessageLog.getStackTrace(e));
        }
    }

    public static String getRelationStr(Context context, String[] permissions, String permission){
        // Delegates to PermissionMessages, passing the single permission before the full array.
        PermissionMessages messages = new PermissionMessages();
        return messages.buildMessage(context,permission,permissions);
    }
}
