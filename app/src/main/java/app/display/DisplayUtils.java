/*
 * Static helpers for screen geometry and window chrome. They cover dp-to-pixel conversion and
 * screen sides read through the app-wide context, which fall back to 600 when no context is set.
 * They also give the real display size via a reflective getRealMetrics call, orientation-aware
 * width and height for a player context, the visible frame height, immersive-mode flags and the
 * status bar height. getOrientedWidth and getOrientedHeight swap the real width and height when
 * the context toggles for landscape and the activity requests a landscape orientation.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.avplayer.DWContext;

import app.context2.AppContextHolder;

/**
 * 和界面显示有关的工具类
 *
 */
public final class DisplayUtils {

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 10dp at density 1.5 gives 15.5, which the int cast truncates to 15.
        return (int) (dpValue * scale + 0.5f); // 0.5f 为了四舍五入
    }

    /**
     * 手机屏幕宽度
     */
    public static int getScreenWidth() {
        Context context = AppContextHolder.appContext;
        // With no app context yet, a fixed 600 is returned instead of failing, so early callers
        // still get a positive size.
        if (context == null) {
            return 600;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 把 750 宽度下的 600 按实际屏幕宽度换算，换算结果在 (0.005, 1) 之间时取 1
     */
    public static int getScaledScreenUnit() {
        if (Float.isNaN(600.0f)) {
            return 0;
        }
        // E.g. a 1080px-wide screen gives 600*1080/750 = 864. Results in (0.005, 1) become 1 so
        // small positives do not round to 0, and rint rounds halves to even.
        float scale = 600.0f * getScreenWidth() / 750.0f;
        if (scale > 0.005 && scale < 1) {
            return 1;
        } else {
            return (int) Math.rint(scale);
        }
    }

    /**
     * 屏幕宽高中较短的一边
     */
    public static int getSmallerScreenSide() {
        // Both sides come from the default display's current width and height, so which one is
        // smaller follows the current rotation; with no context both are 600 and 600 is returned.
        int width = getScreenWidth();
        int height = getScreenHeight();
        return width < height ? width : height;
    }

    /**
     * 屏幕宽高中较长的一边
     */
    public static int getLargerScreenSide() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        return width > height ? width : height;
    }

    public static int cachedOrientation = -1;

    public static int getOrientedWidth(DWContext config) {
        // 全屏切换且需求是横屏的，宽度取屏幕真实高度
        if (config.isActivityToggleForLandscape() && config.getActivity() != null && (config.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || config.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            return getRealHeight(config.getActivity());
        }
        return getRealWidth(config.getActivity());
    }

    public static int getOrientedHeight(DWContext config) {
        // 全屏切换且需求是横屏的，高度取屏幕真实宽度
        if (config.isActivityToggleForLandscape() && config.getActivity() != null && (config.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || config.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            return getRealWidth(config.getActivity());
        }
        return getRealHeight(config.getActivity());
    }

    /**
     * 通过 getRealMetrics 获取屏幕真实宽度，失败时返回 0
     */
    public static int getRealWidth(Activity activity) {
        int realWidth = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics reports the full display size without subtracting system decorations.
            // Any lookup or invocation failure is caught and leaves the value at 0, so callers
            // must treat 0 as unknown.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * 手机屏幕高度
     */
    public static int getScreenHeight() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return 600;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 通过 getRealMetrics 获取屏幕真实高度，失败时返回 0
     */
    public static int getRealHeight(Activity activity) {
        int realHeight = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 窗口可见区域的高度
     */
    public static int getVisibleFrameHeight(Activity activity) {
        Rect rect = new Rect();
        // The visible frame excludes areas covered by system windows such as the status bar or a
        // soft keyboard, so this height shrinks while the keyboard is shown.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 设置沉浸式全屏，返回设置前的 systemUiVisibility
     */
    public static int applyImmersiveMode(Window window) {
        ViewGroup v = (ViewGroup) window.getDecorView();
        int systemUiVisibility = v.getSystemUiVisibility();
        // The decor view is only written when its flags differ from exactly the immersive-sticky,
        // fullscreen and hide-navigation combination. The previous value is returned so a caller
        // can pass it back to setSystemUiVisibility.
        if (systemUiVisibility != (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        return systemUiVisibility;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name; an id of 0 means it was not found, and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
