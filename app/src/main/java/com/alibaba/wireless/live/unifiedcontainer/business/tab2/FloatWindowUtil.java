/*
 * Requests and checks permission to draw overlay windows, as needed for watching product video
 * outside the app. Every method first checks that the activity is non-null, not finishing and not
 * destroyed, and that the API level is 23 or higher. requestPermissions opens the system
 * overlay-settings screen for this package with startActivityForResult. The host activity must
 * pass its result to onActivityResult, which reads the permission again and shows a toast either
 * way.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.wireless.util.ToastUtil;

public class FloatWindowUtil {
    /**
     * Request code that onActivityResult matches, so results for other requests are ignored.
     */
    public static final int REQUEST_CODE = 1111;

    /**
     * Android 6.0授权悬浮窗
     */
    public static void requestPermissions(Activity activity) {
        //仅在6.0以上的版本执行
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            // The package URI opens the settings screen for this app directly rather than the list
            // of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Returns false when the activity is unusable or the API level is below 23, not only when the
     * permission is missing.
     */
    public static boolean canDrawOverlays(Activity activity ) {
        return null != activity && !activity.isDestroyed() && !activity.isFinishing()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity);
    }

    /**
     * resultCode is never read; the outcome comes from Settings.canDrawOverlays.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {

        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()
                && requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) {
                ToastUtil.showToast("权限通过，在商品讲解页面上滑APP即可在应用外观看视频");
            } else {
                ToastUtil.showToast("悬浮窗权限被拒绝，将无法在应用外观看商品视频");
            }
        }
    }

}
