/*
 * Opens device-vendor settings screens for auto-start and battery behaviour, and returns per-brand
 * instruction text for the matching steps. Four static maps keyed by brand drive everything: two
 * hold candidate activity components, and two hold display text. The start methods pick the list
 * whose key equals the manufacturer, ignoring case, and try its entries in order until one
 * launches. If none launches, they open this app's system details page, and then the general
 * settings screen. isSupport instead checks the brand value against the battery map's keys.
 */
package com.alibaba.wireless.im.util.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens vendor-specific auto-start and battery settings screens, falling back to the app details
 * page or general settings.
 */
public class BranchUtil {
    private static final String TAG = "BranchUtil";

    /**
     * Entries are "package/activity" components; a bare package name is a launch-by-package entry.
     * Lists are tried in order until one starts.
     */
    private static HashMap<String, List<String>> AUTO_START_INTENTS = new HashMap<String, List<String>>() {
        {
            // Each key gets its own list instance even when the contents repeat another key's, so
            // editing one brand's list leaves the twin key unchanged.
            put("Xiaomi", Arrays.asList(
                    "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                    "com.android.settings/.applications.InstalledAppDetails"));
            put("redmi", Arrays.asList(
                    "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                    "com.android.settings/.applications.InstalledAppDetails"));
            // The last entry has no slash. In this map such an entry is never launched, because
            // the auto-start method only starts slash entries.
            put("HUAWEI", Arrays.asList(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
                    "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity",
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity",
                    "com.huawei.systemmanager/.optimize.bootstart.BootStartActivity",
                    "com.huawei.systemmanager"));
            put("HONOR", Arrays.asList(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity",
                    "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity",
                    "com.huawei.systemmanager/.optimize.process.ProtectActivity",
                    "com.huawei.systemmanager/.optimize.bootstart.BootStartActivity",
                    "com.huawei.systemmanager"));
            // Only these two components are tried for this key. If both fail, the search ends and
            // the details-page fallback runs.
            put("vivo", Arrays.asList(
                    "com.iqoo.secure/.MainActivity",
                    "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity"));
            // OPPO and realme share one list, including a vivo component tried as a further
            // candidate.
            put("OPPO", Arrays.asList(
                    "com.coloros.phonemanager/.FakeActivity",
                    "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity",
                    "com.coloros.safecenter/.startupapp.StartupAppListActivity",
                    "com.coloros.safecenter/.permission.startup.StartupAppListActivity",
                    "com.oppo.safe/.permission.startup.StartupAppListActivity",
                    "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity",
                    "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity"));
            put("realme", Arrays.asList(
                    "com.coloros.phonemanager/.FakeActivity",
                    "com.vivo.permissionmanager/.activity.BgStartUpManagerActivity",
                    "com.coloros.safecenter/.startupapp.StartupAppListActivity",
                    "com.coloros.safecenter/.permission.startup.StartupAppListActivity",
                    "com.oppo.safe/.permission.startup.StartupAppListActivity",
                    "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerUsageModelActivity",
                    "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity"));
            // A single entry means one failure goes straight to the fallback.
            put("SAMSUNG", Arrays.asList(
                    "com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            put("MEIZU", Arrays.asList(
                    "com.meizu.safe/.permission.SmartBGActivity"));
        }
    };

    /**
     * Brand keys here also decide isSupport, so adding a brand makes it reported as supported.
     */
    private static HashMap<String, List<String>> BATTERY_INTENTS = new HashMap<String, List<String>>() {
        {
            put("Xiaomi", Arrays.asList(
                    "com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity"));
            put("redmi", Arrays.asList(
                    "com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity"));
            put("HUAWEI", Arrays.asList(
                    "com.huawei.systemmanager/.power.ui.PowerSettingActivity"));
            put("HONOR", Arrays.asList(
                    "com.huawei.systemmanager/.power.ui.PowerSettingActivity"));
            // The first candidate is the generic settings activity of the platform's settings
            // package. It usually resolves, so the vendor-specific entries after it are reached
            // only if it throws.
            put("OPPO", Arrays.asList(
                    "com.android.settings/.Settings",
                    "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity",
                    "com.coloros.safecenter/.appfrozen.activity.AppFrozenSettingsActivity",
                    "com.oppo.safe/.SecureSafeMainActivity"));
            put("realme", Arrays.asList(
                    "com.android.settings/.Settings",
                    "com.coloros.oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity",
                    "com.coloros.safecenter/.appfrozen.activity.AppFrozenSettingsActivity",
                    "com.oppo.safe/.SecureSafeMainActivity"));
            // Every entry in this map contains a slash, so startNoSleep always builds explicit
            // component intents and never uses its launch-by-package branch with this data.
            put("vivo", Arrays.asList(
                    "com.iqoo.secure/.MainActivity",
                    "com.iqoo.powersaving/.PowerSavingManagerActivity"));
            put("SAMSUNG", Arrays.asList(
                    "com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            put("MEIZU", Arrays.asList(
                    "com.meizu.safe/.SecurityMainActivity"));
            // This key exists only here and in the no-sleep text map. For this brand, isSupport
            // returns true and startNoSleep tries the entry, but startToAutoStartSetting finds no
            // list and goes straight to the details page, and getKeepLiveInfo returns "".
            put("OnePlus", Arrays.asList(
                    "com.android.settings/.applications.InstalledAppDetails"));
        }
    };

    /**
     * Matched against the manufacturer ignoring case, so "xiaomi" and "Xiaomi" both hit.
     */
    private static HashMap<String, String> KEEP_LIVE_SETTING_TEXT = new HashMap<String, String>() {
        {

            // Values are shown as-is. Steps are separated by "->", and the text is not parsed
            // anywhere in this class.
            put("Xiaomi", "设置 -> 应用管理 -> 自启动|省电策略 -> 打开|无限制");
            put("redmi", "设置 -> 应用管理 -> 自启动|省电策略 -> 打开|无限制");
            put("HUAWEI", "手机管家 -> 应用自启动管理 -> 关闭自动管理示例应用并打开各允许开关。");
            put("HONOR", "手机管家 -> 应用自启动管理 -> 关闭自动管理示例应用并打开各允许开关。");
            put("OPPO", "手机管家 -> 权限隐私 -> 管理自启动应用 -> 允许示例应用 自启动 。 ");
            put("realme", "手机管家 -> 权限隐私 -> 管理自启动应用 -> 允许示例应用 自启动 。 ");
            put("vivo", "i管家 -> 应用管理 -> 权限管理 -> 自启动 -> 打开示例应用对应的开关 ");
            put("SAMSUNG", "智能管理器 -> 电池 -> 找到并点击示例应用 -> 关闭使用应用程序进入休眠 ");
            put("MEIZU", "手机管家 -> 权限管理 -> 后台管理 -> 找到示例应用->点击弹框里面的保持后台运行 ");

        }
    };

    /**
     * Read only by getNoSleepInfo, with the same case-insensitive manufacturer match as the
     * keep-live text. Its key set is the battery map's key set, so every brand isSupport accepts
     * has no-sleep text here.
     */
    private static HashMap<String, String> NO_SLEEP_SETTING_TEXT = new HashMap<String, String>() {
        {

            put("Xiaomi", "设置 -> 电量和性能 -> 应用配置-> 示例应用 -> 省电策略-> 无限制 。");
            put("redmi", "设置 -> 电量和性能 -> 应用配置-> 示例应用 -> 省电策略-> 无限制 。");
            put("HUAWEI", "手机管家 -> 电池 -> 耗电排行 -> 找到并点击 示例应用 -> 点击应用启动管理 -> 关闭自动管理 示例应用 并打开各允许开关。");
            put("HONOR", "手机管家 -> 电池 -> 耗电排行 -> 找到并点击 示例应用 -> 点击应用启动管理 -> 关闭自动管理 示例应用 并打开各允许开关。");
            put("OPPO", "设置 -> 电池 -> 示例应用 -> 取消后台冻结 和 异常自动优化。");
            put("realme", "设置 -> 电池 -> 示例应用 -> 取消后台冻结 和 异常自动优化。");
            put("vivo", "i管家 -> 电池管理 -> 后台高耗电 -> 打开示例应用对应的开关");
            put("SAMSUNG", "智能管理器 -> 自动运行应用程序 -> 打开示例应用对应的开关");
            put("MEIZU", "手机管家 -> 省电模式 -> 待机耗电管理 -> 打开示例应用的开关");
            put("OnePlus", "安全中心 -> 应用智能省电中,将示例应用设置为无限制");
        }
    };

    /**
     * Returns an empty string when the manufacturer has no entry.
     */
    public static String getKeepLiveInfo() {
        // No two keys in this map are equal when case is ignored, so at most one entry can match.
        // The unspecified HashMap iteration order therefore never changes the result.
        for (Map.Entry<String, String> item : KEEP_LIVE_SETTING_TEXT.entrySet()) {
            String brand = item.getKey();
            String intentText = item.getValue();
            if (Build.getMANUFACTURER().equalsIgnoreCase(brand)) {
                return intentText;
            }
        }

        return "";
    }

    /**
     * Works like getKeepLiveInfo but reads NO_SLEEP_SETTING_TEXT. A manufacturer with no key
     * yields "".
     */
    public static String getNoSleepInfo() {
        for (Map.Entry<String, String> item : NO_SLEEP_SETTING_TEXT.entrySet()) {
            String brand = item.getKey();
            String intentText = item.getValue();
            if (Build.getMANUFACTURER().equalsIgnoreCase(brand)) {
                return intentText;
            }
        }

        return "";
    }

    /**
     * Compares the brand, not the manufacturer, against BATTERY_INTENTS keys, case-insensitively;
     * an empty brand is unsupported.
     */
    public static boolean isSupport() {
        try {
            // Uses the brand value, while every other method matches on the manufacturer. A device
            // whose two values differ can be reported as supported yet still fall back when the
            // screens are opened.
            String b = Build.getBRAND();
            if (TextUtils.isEmpty(b)) {
                return false;
            }

            for (String brand : BATTERY_INTENTS.keySet()) {
                // Both sides are lowercased before comparing. For example, a brand "REALME"
                // becomes "realme" and matches that key, so the method returns true.
                if (TextUtils.equals(brand.toLowerCase(), b.toLowerCase())) {
                    return true;
                }
            }

            return false;
        } catch (Throwable e) {
            // Rethrows whatever the brand lookup threw without wrapping it.
            throw sneakyThrow(e);
        }
    }

    public static void startNoSleep(Context context) {
        // Stays false unless some candidate starts without throwing. It therefore selects the
        // fallback when the manufacturer has no key or its list is exhausted.
        boolean valid = false;
        for (Map.Entry<String, List<String>> item : BATTERY_INTENTS.entrySet()) {
            String brand = item.getKey();
            List<String> intentList = item.getValue();
            // Every map entry is visited; only a brand equal to the manufacturer, ignoring case,
            // tries its list.
            if (Build.getMANUFACTURER().equalsIgnoreCase(brand)) {

                for (String intentStr : intentList) {
                    try {
                        // Exceptions from building the intent or from starting it are both caught
                        // below, so a malformed component string just moves on to the next
                        // candidate.
                        Intent i = null;
                        // A slash marks a full component; otherwise the string is a package whose
                        // launch intent is used.
                        if (intentStr.contains("/")) {
                            i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // unflattenFromString expands a leading dot in the class part with the
                            // package. For example, "com.iqoo.secure/.MainActivity" becomes class
                            // com.iqoo.secure.MainActivity.
                            i.setComponent(ComponentName
                                    .unflattenFromString(intentStr));
                        } else {
                            // PackageManager returns null when the package has no launch activity,
                            // and that null is passed on as is.
                            i = context.getPackageManager().getLaunchIntentForPackage(intentStr);
                        }

                        // Stops at the first entry that starts without throwing; a failure moves
                        // on to the next entry.
                        IntentPackageAdapter.startActivity(context,i);
                        valid = true;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Resetting here keeps the flag false if every later candidate also fails,
                        // so the fallback still runs.
                        valid = false;
                    }
                }
            }
        }

        // Reached when no brand matched or every entry failed; opens this app's details page.
        if (!valid) {
            // The fallback opens the system page for this app's own package, built as a "package:"
            // URI from the context's package name.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                IntentPackageAdapter.startActivity(context,intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Last resort when the details page cannot be opened; an exception here
                // propagates.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context,intent);
            }
        }
    }

    public static void startToAutoStartSetting(Context context) {
        // Same flag scheme as startNoSleep, but this method catches Throwable, so errors as well
        // as exceptions from a candidate are absorbed.
        boolean valid = false;

        for (Map.Entry<String, List<String>> item : AUTO_START_INTENTS.entrySet()) {
            String brand = item.getKey();
            List<String> intentList = item.getValue();
            if (Build.getMANUFACTURER().equalsIgnoreCase(brand)) {
                // Only the matching brand's list is walked. The first iteration always ends the
                // loop, either by launching, by skipping a slash-less entry, or by throwing and
                // continuing with the next entry.
                for (String intentStr : intentList) {
                    try {
                        // Entries without a slash are not launched, yet break still ends the loop,
                        // leaving valid false and falling through to the details page.
                        if (intentStr.contains("/")) {
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setComponent(ComponentName.unflattenFromString(intentStr));
                            IntentPackageAdapter.startActivity(context,i);
                            valid = true;
                        }
                        // Reached only when starting did not throw, so the first entry that starts
                        // ends the search.
                        break;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        valid = false;
                    }

                }
            }
        }

        // Runs when no key matched the manufacturer, when every component threw, or when a
        // slash-less entry ended the search.
        if (!valid) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                IntentPackageAdapter.startActivity(context,intent);
            } catch (Throwable e) {
                e.printStackTrace();
                // This second attempt has no handler of its own, so a failure to open general
                // settings reaches the caller.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(context,intent);
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged.
        // At the call site T is inferred as RuntimeException, which lets isSupport throw a checked
        // throwable without declaring it, and the RuntimeException return type lets callers write
        // "throw sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
