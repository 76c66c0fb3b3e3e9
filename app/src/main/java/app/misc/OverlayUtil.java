/*
 * Picks the window type for a floating view according to whether the app may draw over other apps.
 */
package app.misc;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * WindowType
 */
public final class OverlayUtil {

    /**
     * 根据悬浮窗权限返回窗口类型
     *
     * @param context 上下文
     * @return 2038/1000
     */
    public static int getOverlayWindowType(Context context) {
        // Without the overlay permission, the panel type is used, which must be attached to one of
        // the app's own windows.
        return Settings.canDrawOverlays(context)
                ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                :
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }
}
