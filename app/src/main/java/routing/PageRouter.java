package routing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.privacy.SettingPageManager;

/**
 * Opens the pages of the privacy settings: a page given by its address, through the navigation
 * adapter the settings were set up with, and the device's permission page for this app.
 */
public final class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** Opens the page at {@code url} in this app; nothing happens before the settings are set up. */
    public void navigate(String url) {
        Context context = AppContextHolder.sAppContext;
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SettingPageManager.getInstance().getNavigationAdapter().open(context, intent);
    }

    /**
     * The permission page for this app that the device's maker provides (MIUI, EMUI, Flyme);
     * elsewhere the app's details page. The caller falls back when it cannot be opened.
     */
    public Intent getSettingsIntent() {
        Context context = AppContextHolder.sAppContext;
        String packageName = context == null ? null : context.getPackageName();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (maker.contains("xiaomi")) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (maker.contains("meizu")) {
            intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            if (packageName != null) {
                intent.setData(Uri.fromParts("package", packageName, null));
            }
        }
        return intent;
    }
}
