/*
 * Turns a denied runtime permission into a dialog that sends the user to this app's permission
 * settings, and builds rationale text through PermissionMessages. onPermissionDenied takes the
 * first permission in the array that is still not granted, looks up its label in a static map, and
 * shows a two-button dialog. Its positive button asks obtainSettingIntent for an intent chosen by
 * manufacturer substring and, for some vendors, ROM or SDK version. If starting that intent
 * throws, it falls back to the generic app-details screen from defaultApi, which most branches
 * return anyway.
 */
package com.taobao.message.uikit.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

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
   * Maps permission names to the label placed in the denial dialog text; several storage and both
   * location permissions share one label, so different denials can produce the same message.
   */
  private static final HashMap<String, String> sPermissionsMap = new HashMap<String, String>();

  static {
    sPermissionsMap.put(Manifest.permission.CAMERA, "相机");
    sPermissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间");
    sPermissionsMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置信息");
    sPermissionsMap.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息");
    sPermissionsMap.put(Manifest.permission.READ_MEDIA_IMAGES, "存储空间");
    sPermissionsMap.put(Manifest.permission.READ_MEDIA_VIDEO, "存储空间");
    sPermissionsMap.put(Manifest.permission.READ_MEDIA_AUDIO, "存储空间");
    sPermissionsMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
    sPermissionsMap.put("android.permission.READ_EXTERNAL_STORAGE", "存储空间");
    sPermissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", "存储空间");
  }

  /**
   * Creates a new PermissionMessages on each call and forwards the context, the request code
   * string and the permissions unchanged.
   */
  public static String getRelationStr(Context mContext, String[] permissions, String requestCode) {
    PermissionMessages messages = new PermissionMessages();
    return messages.buildMessage(mContext, requestCode, permissions);
  }

  public static void onPermissionDenied(final Context context, String[] permission) {
    // Only the first permission that is still not granted is reported; for {CAMERA, RECORD_AUDIO}
    // with both denied, the dialog names only the camera label.
    String realDeniedPermission = null;
    for(String s : permission) {
      if(ContextCompat.checkSelfPermission(context,s) != PackageManager.PERMISSION_GRANTED) {
        realDeniedPermission = s;
        break;
      }
    }
    // Returns without a dialog when every listed permission is granted by now or the array is
    // empty.
    if(TextUtils.isEmpty(realDeniedPermission))
      return;
    // Building and showing the dialog are wrapped so any exception is logged instead of reaching
    // the caller.
    try {
      final TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(context);
      String strPermissions = "你已禁止授予应用 " + sPermissionsMap.get(realDeniedPermission) + " 权限，可能会造成功能不可用，如需使用请到设置里授权权限";
      builder.content(strPermissions);
      builder.positiveText("前往设置");
      builder.negativeText("取消");
      builder.onPositive(new TBMaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
          Intent settingIntent = obtainSettingIntent(context);
          // If the chosen settings intent cannot be started, the generic app-details intent is
          // tried; this callback runs later, outside the surrounding try.
          try {
            IntentPackageAdapter.startActivity(context, settingIntent);
          } catch (Exception e) {
            IntentPackageAdapter.startActivity(context, defaultApi(context));
          }
        }
      });
      // The negative callback is empty, so Cancel triggers no app-side action.
      builder.onNegative(new TBMaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
        }
      });
      TBMaterialDialog dialog = builder.build();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }catch (Exception e) {
      MessageLog.e(">>>>>Exception", MessageLog.getStackTrace(e));
    }
  }

  private static Intent obtainSettingIntent(Context context) {
    // The manufacturer is lowercased and matched by substring, so matching ignores case and any
    // surrounding text.
    String manufacturer = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMANUFACTURER();
    manufacturer = manufacturer.toLowerCase();
    if (manufacturer.contains("huawei")) {
      return huaweiApi(context);
    } else if (manufacturer.contains("xiaomi")) {
      return xiaomiApi(context);
    } else if (manufacturer.contains("meizu")) {
      return meizuApi(context);
    }
    else {
      return defaultApi(context);
    }
  }

  /**
   * Returns exactly what defaultApi returns.
   */
  private static Intent huaweiApi(Context context) {
    return defaultApi(context);
  }

  /**
   * Chooses the permission editor by the ROM version string: "V6"/"V7" and "V8"/"V9" target two
   * different activity classes in the same security package, each given this app's package name as
   * an extra. Any other value, including null when the property could not be read, falls back to
   * defaultApi.
   */
  private static Intent xiaomiApi(Context context) {
    String rom = getMiuiVersion();
    Intent intent = new Intent();
    if ("V6".equals(rom) || "V7".equals(rom)) {
      intent.setAction("miui.intent.action.APP_PERM_EDITOR");
      intent.setClassName("com.miui.securitycenter",
              "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
      intent.putExtra("extra_pkgname", context.getPackageName());
    } else if ("V8".equals(rom) || "V9".equals(rom)) {
      intent.setAction("miui.intent.action.APP_PERM_EDITOR");
      intent.setClassName("com.miui.securitycenter",
              "com.miui.permcenter.permissions.PermissionsEditorActivity");
      intent.putExtra("extra_pkgname", context.getPackageName());
    } else {
      return defaultApi(context);
    }
    return intent;
  }

  private static Intent meizuApi(Context context) {
    // From API 25 the generic app-details screen is used; older builds target the vendor security
    // activity directly with the package name as an extra.
    if (android.os.Build.VERSION.SDK_INT >= 25) {
      return defaultApi(context);
    } else {
      Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
      intent.putExtra("packageName", context.getPackageName());
      ComponentName comp = new ComponentName("com.meizu.safe",
              "com.meizu.safe.security.AppSecActivity");
      intent.setComponent(comp);
      return intent;
    }
  }

  private static Intent defaultApi(Context context) {
    // Standard app-details settings intent whose data is a package-scheme URI holding this app's
    // package name.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    return intent;
  }

  /**
   * Runs getprop as a child process and returns the first line of its output, or null if the
   * command cannot be started or read. The reader is closed in finally and close errors are
   * ignored.
   */
  private static String getMiuiVersion() {
    String line;
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      return line;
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
  }
}
