/*
 * Three independent checks on the system navigation bar. hasNavBar compares the display's real
 * size with its application-usable size along the orientation's long axis. getNavBarHeight reads
 * the platform navigation_bar_height dimension from the context's resources. isNavBarVisible
 * compares where the activity's content view ends with the real display size. No result is cached,
 * so every call repeats its lookups.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * 底部导航栏键盘高度计算工具类
 */
public final class NavBarUtils {
    /**
     * 判断是否有底部导航栏
     */
    public static boolean hasNavBar(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getSize(display, size);
        com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, realSize);
        // Example in portrait: a real height of 2400 and a usable height of 2274 differ, so the
        // method returns true.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return realSize.y
                    != size.y;
        } else {
            // In landscape the bar can sit at the side, so widths are compared instead of heights.
            return realSize.x
                    != size.x;
        }
    }

    /**
     * 获取底部导航栏高度
     *
     * @param context Context
     * @return 导航栏高度，非正整数时表示没有底部导航栏
     */
    public static int getNavBarHeight(@Nullable Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources != null) {
            int heightResourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // An identifier of 0 means the platform lacks the dimension, and the method then
            // returns 0.
            if (heightResourceId > 0) {
                return resources.getDimensionPixelSize(heightResourceId);
            }
        }
        return 0;
    }

    /**
     * 判断虚拟导航栏是否显示
     */
    public static boolean isNavBarVisible(Activity activity) {
        // The activity must be non-null; only a null window is handled, and it returns false.
        if (activity.getWindow() == null) {
            return false;
        }
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, point);
            boolean isHorizontal = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int navHeight;
            if (isHorizontal) {
                navHeight = contentView.getRight();
                // An edge of 0 means the content view has not been laid out yet, so the method
                // reports false; with a real height of 2400, a bottom edge at 2274 gives true.
                return navHeight != 0 && navHeight != point.x;
            } else {
                navHeight = contentView.getBottom();
                return navHeight != 0 && navHeight != point.y;
            }
        }
        return false;
    }
}
