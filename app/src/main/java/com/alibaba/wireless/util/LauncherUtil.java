/*
 * Finds which launcher is the home app and works out the content provider authority that launcher
 * guards with a READ_SETTINGS permission. That authority is used to check whether a shortcut with
 * a given title exists in the favorites table. The other methods build the broadcast that asks a
 * launcher to add a shortcut and send it from a Runnable posted to Handler_.getInstance(). The
 * looked-up authority is cached in one static field shared by both lookup variants. Every method,
 * and each posted Runnable, first asks InstrumentAPI.support with its $surgeonFlag and a string
 * key; when that returns true, the arguments go to surgeon$dispatch and the rest of the body is
 * skipped.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager;

import java.util.List;

public class LauncherUtil {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the first non-empty authority found by either public lookup. Null or empty results are
     * not cached, so a failed lookup repeats on the next call. Once the field is set, both lookups
     * return it no matter which permission they would have searched.
     */
    private static String mBufferedValue;

    private static String getCurrentLauncherPackageName(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        // Resolving the HOME intent with flags 0 gives the activity that currently answers the
        // home action.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && null != resolveInfo.activityInfo) {
            String name = resolveInfo.activityInfo.packageName;
            // The package "android" belongs to the system rather than to a launcher, for example
            // the chooser shown when no default home app is set, so it is treated like no result.
            if (name.equals("android")) {
                return "";
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        }
        return "";
    }

    public static String getAuthorityFromPermissionDefault(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context});
        }
        if (TextUtils.isEmpty(mBufferedValue)) {
            // Searches with a fixed permission name instead of one derived from the current
            // launcher.
            mBufferedValue = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        }
        return mBufferedValue;
    }

    public static String getAuthorityFromPermission(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{context});
        }
        if (TextUtils.isEmpty(mBufferedValue)) {
            // When no launcher is found the prefix is empty, and the search runs with
            // ".permission.READ_SETTINGS" as it is.
            String permission = getCurrentLauncherPackageName(context) + ".permission.READ_SETTINGS";
            mBufferedValue = getAuthorityFromPermission(context, permission);
        }
        return mBufferedValue;
    }

    private static String getAuthorityFromPermission(Context context, String permission) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{context, permission});
        }
        // An empty permission gives null without scanning.
        if (TextUtils.isEmpty(permission)) {
            return null;
        }

        try {
            // GET_PROVIDERS fills info.providers. The scan returns the authority of the first
            // provider, in the order the package list comes back, whose read or write permission
            // equals the name.
            List<PackageInfo> packInfos = PackageManager.getInstalledPackages(context.getPackageManager(), android.content.pm.PackageManager.GET_PROVIDERS);
            if (packInfos == null) {
                return null;
            }

            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                            return provider.authority;
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Any Throwable during the scan is printed and ends in null.
            ex.printStackTrace();
        }

        return null;
    }


    public static void createShortCut(final Context context, Class<?> cls, int resId, Bitmap Bitmap,
                                      String appName, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, cls, resId, Bitmap, appName, bundle});
            return;
        }
        // The INSTALL_SHORTCUT broadcast carries the name, icon and launch intent as extras.
        final Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重建,是否重建快捷方式.
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // 快捷方式的图标
        if (Bitmap != null) {
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap);
        } else {
            // Without a Bitmap, the icon is sent as resId, resolved through the application
            // context so it refers to this app's resources. A Bitmap, when given, always takes
            // precedence.
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                    context.getApplicationContext(),
                    resId);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }

        // The launch intent names cls explicitly. FLAG_ACTIVITY_NEW_TASK lets it start outside an
        // existing task, and setPackage limits it to this app.
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setPackage(AppBaseUtil.getApplication().getPackageName());
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // The broadcast is sent only when the posted Runnable runs, using the captured context and
        // the final shortcutintent.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                IntentPackageAdapter.sendBroadcast(context, shortcutintent);
            }
        });
    }

    /**
     * 建立桌面图标快捷方式
     *
     * @param context
     * @param resId
     * @param Bitmap
     * @param appName
     * @param bundle
     */
    public static void createShortCut(Context context,
                                      int resId, Bitmap Bitmap, String appName,
                                      Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{context, resId, Bitmap, appName, bundle});
            return;
        }
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重建,是否重建快捷方式.
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // 快捷方式的图标
        if (Bitmap != null) {
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap);
        } else {
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                    context.getApplicationContext(),
                    resId);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }

        // Unlike the overload that takes a class, this launch intent names no component. It
        // carries only the MAIN action, the LAUNCHER category and this app's package, so the
        // system resolves it among this app's matching activities.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setPackage(AppBaseUtil.getApplication().getPackageName());
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播，不许重建
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                IntentPackageAdapter.sendBroadcast(context, shortcutintent);
            }
        });

    }

    /*
    * 获得是否存在当前应用的桌面图标
    */
    public static boolean hasShortcut(Context context, String appName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{context, appName});
        }
        boolean result = false;
        try {
            String authroity = getAuthorityFromPermissionDefault(context);
            // The fixed-permission lookup runs first. Only when it returns null is the current
            // launcher's permission tried, and if that also fails a fixed authority name is used
            // in the URI.
            if (authroity == null) {
                authroity = getAuthorityFromPermission(context);
            }
            String CONTENT_URI = "content://" + ((authroity == null) ? "com.android.launcher3.settings" : authroity) + "/favorites?notify=true";
            Uri CONTENT_URI_PARSE = Uri.parse(CONTENT_URI);
            // Selects rows whose title exactly equals appName. The projected columns are never
            // read; only the row count matters.
            Cursor c = QContentResolver.query(context.getContentResolver(), CONTENT_URI_PARSE,
                    new String[]{"title", "iconResource"},
                    "title=?",
                    new String[]{appName}, null);
            // Any matching row counts as present, and the cursor is closed on both paths.
            if (c != null && c.getCount() > 0) {
                result = true;
                c.close();
                c = null;
            } else {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch(Exception ex) {
            //ignore ex
        }

        // Any Exception from building the URI or querying is swallowed and leaves the result
        // false.
        return result;
    }

    public static void createShortCutcutNotToast(final Context context, Class<?> cls, int resId, Bitmap Bitmap,
                                                 String appName, Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{context, cls, resId, Bitmap, appName, bundle});
            return;
        }
        final Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重建,是否重建快捷方式.
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // 快捷方式的图标
        if (Bitmap != null) {
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap);
        } else {
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                    context.getApplicationContext(),
                    resId);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        }

        // This launch intent names cls explicitly but, unlike createShortCut, has no LAUNCHER
        // category and no package restriction.
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The broadcast is sent from a posted Runnable, as in createShortCut.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                IntentPackageAdapter.sendBroadcast(context, shortcutintent);
            }
        });
    }

    /*
     * 获得是否存在当前应用的桌面图标
     */
    public static boolean hasShortcutNotToast(Context context, String appName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{context, appName});
        }
        boolean result = false;
        try {
            // Same steps and fallbacks as hasShortcut; only the dispatch key differs.
            String authroity = getAuthorityFromPermissionDefault(context);
            if (authroity == null) {
                authroity = getAuthorityFromPermission(context);
            }
            String CONTENT_URI = "content://" + ((authroity == null) ? "com.android.launcher3.settings" : authroity) + "/favorites?notify=true";
            Uri CONTENT_URI_PARSE = Uri.parse(CONTENT_URI);
            Cursor c = QContentResolver.query(context.getContentResolver(), CONTENT_URI_PARSE,
                    new String[]{"title", "iconResource"},
                    "title=?",
                    new String[]{appName}, null);
            if (c != null && c.getCount() > 0) {
                result = true;
                c.close();
                c = null;
            } else {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception ex) {
            //ignore ex
        }

        return result;
    }

}
