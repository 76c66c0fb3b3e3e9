/*
 * Installs home-screen shortcuts through the launcher's INSTALL_SHORTCUT broadcast and checks for
 * an existing shortcut with a given title by querying the launcher's favorites provider. The
 * provider authority is found by scanning installed packages for a provider guarded by a
 * READ_SETTINGS permission: first the generic launcher permission, then one named after the
 * default home package. The first non-empty authority found is cached in a shared static field.
 * Each method defers to the ISurgeon hook when it supports that method's id.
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

import compat.ContentQueryHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager;

import java.util.List;

public final class ShortcutUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by both authority getters. Once either one stores a non-empty value, both return it
     * without searching again; empty or null values trigger a new search.
     */
    public static String cachedAuthority;

    /**
     * Searches for the provider guarded by the generic launcher READ_SETTINGS permission, but only
     * while no authority is cached.
     */
    public static String getDefaultLauncherAuthority(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{context});
        }
        if (TextUtils.isEmpty(cachedAuthority)) {
            cachedAuthority = findAuthorityByPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        }
        return cachedAuthority;
    }

    /**
     * Builds the permission name from the default home package, for example
     * "com.foo.home.permission.READ_SETTINGS". An empty package name yields
     * ".permission.READ_SETTINGS".
     */
    public static String getLauncherAuthority(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{context});
        }
        if (TextUtils.isEmpty(cachedAuthority)) {
            cachedAuthority = findAuthorityByPermission(context, getLauncherPackageName(context) + ".permission.READ_SETTINGS");
        }
        return cachedAuthority;
    }

    public static void addShortcut(final Context context, int iconRes, Bitmap bitmap, String title, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{context, iconRes, bitmap, title, bundle});
            return;
        }
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting duplicate to false tells the launcher not to add a second shortcut with the same
        // title.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
        // A supplied bitmap takes priority; otherwise the icon is the resource iconRes, resolved
        // against the application context.
        if (bitmap != null) {
            shortcut.putExtra("android.intent.extra.shortcut.ICON", bitmap);
        } else {
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconRes));
        }
        // The shortcut opens a MAIN/LAUNCHER intent restricted to this app's package and carrying
        // the caller's bundle as extras.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtras(bundle);
        // ApplicationHolder must already hold the Application, because its package name is read
        // here.
        shortcutIntent.setPackage(ApplicationHolder.getApplication().getPackageName());
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        // The broadcast is sent from a Runnable posted to Handler_.getHandler(), so it happens
        // later on that handler's thread, after addShortcut has returned.
        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                IntentPackageAdapter.sendBroadcast(context, shortcut);
            }
        });
    }

    /**
     * Runs the same lookup as hasFavoriteTitle, but under its own hook id.
     */
    public static boolean hasFavoriteTitleCheck(Context context, String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{context, title})).booleanValue();
        }
        try {
            String authority = getDefaultLauncherAuthority(context);
            // A null result from the generic search leads to the home-package search; because both
            // share cachedAuthority, a value found by either is reused by later calls of both.
            if (authority == null) {
                authority = getLauncherAuthority(context);
            }
            // If neither search finds a provider, the query falls back to the
            // com.android.launcher3.settings authority; the selection matches rows whose title
            // equals the argument exactly.
            Cursor c = ContentQueryHelper.query(context.getContentResolver(), Uri.parse("content://" + (authority == null ? "com.android.launcher3.settings" : authority) + "/favorites?notify=true"), new String[]{"title", "iconResource"}, "title=?", new String[]{title}, null);
            // Any matching row counts as present, and the cursor is closed on both the found and
            // not-found paths.
            if (c != null && c.getCount() > 0) {
                c.close();
                return true;
            } else if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
        }
        // Any query failure, such as a missing provider or a denied permission, is swallowed and
        // reported as false.
        return false;
    }

    /**
     * Returns true when the launcher's favorites table has at least one row titled exactly title.
     */
    public static boolean hasFavoriteTitle(Context context, String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{context, title})).booleanValue();
        }
        try {
            String authority = getDefaultLauncherAuthority(context);
            if (authority == null) {
                authority = getLauncherAuthority(context);
            }
            Cursor c = ContentQueryHelper.query(context.getContentResolver(), Uri.parse("content://" + (authority == null ? "com.android.launcher3.settings" : authority) + "/favorites?notify=true"), new String[]{"title", "iconResource"}, "title=?", new String[]{title}, null);
            if (c != null && c.getCount() > 0) {
                c.close();
                return true;
            } else if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Resolves the default HOME activity. It returns an empty string when nothing resolves or when
     * the match belongs to package "android", which is the system chooser shown when no default
     * home app is set.
     */
    private static String getLauncherPackageName(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{context});
        }
        String packageName = "";
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (!(resolveInfo == null || resolveInfo.activityInfo == null || resolveInfo.activityInfo.packageName.equals("android"))) {
            packageName = resolveInfo.activityInfo.packageName;
        }
        return packageName;
    }

    /**
     * Walks the providers declared by each installed package and returns the authority of the
     * first one whose read or write permission equals permission exactly. It returns null for an
     * empty permission, when nothing matches, or when the scan throws anything.
     */
    public static String findAuthorityByPermission(Context context, String permission) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (String) iSurgeon.surgeon$dispatch("4", new Object[]{context, permission});
            }
            if (TextUtils.isEmpty(permission)) {
                return null;
            }
            try {
                List<PackageInfo> installedPackages = PackageManager.getInstalledPackages(context.getPackageManager(), 8);
                if (installedPackages == null) {
                    return null;
                }
                for (PackageInfo packageInfo : installedPackages) {
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                                return provider.authority;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
    }
}
