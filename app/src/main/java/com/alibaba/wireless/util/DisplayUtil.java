package com.alibaba.wireless.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Screen sizes and dp/px conversion from the display metrics of the Resources, plus a few small
 * screen helpers.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** The display metrics of the application's Resources, or of the system's before there is one. */
    public static DisplayMetrics getDisplayMetrics() {
        Application app = currentApplication();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetricsFromResource() {
        return getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dipToPixel(float dp) {
        return Math.round(dp * getDisplayMetrics().density);
    }

    public static int dipToPx(float dp) {
        return dipToPixel(dp);
    }

    /** The screen's density in dots per inch (for example 480 at density 3). */
    public static int getDensityDpi() {
        return getDisplayMetrics().densityDpi;
    }

    public static int dp2px(float dp) {
        return dipToPixel(dp);
    }

    public static int dpToPx(float dp) {
        return dipToPixel(dp);
    }

    /** px to dp, rounded to the nearest dp. */
    public static int pixelToDip(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** The status bar height that the system declares, or 0 if it declares none. */
    public static int getStatusBarHeight() {
        Application app = currentApplication();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            try {
                return res.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException ignored) {
                // falls through
            }
        }
        return 0;
    }

    /** The height of the activity's visible window area, or the screen height if not laid out yet. */
    public static int getActivityHeight(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.height() > 0) {
                return frame.height();
            }
        }
        return getScreenHeight();
    }

    public static int getActivityHeight(Context context) {
        return context instanceof Activity ? getActivityHeight((Activity) context) : getScreenHeight();
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isCurrentSys() {
        Application app = currentApplication();
        if (app == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void closeBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality until it takes at most {@code maxKb}
     * kilobytes (or the quality reaches 10), and decodes the result.
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : bitmap;
    }

    /** The running Application, found through the framework's ActivityThread. */
    static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Throwable e) {
            return null;
        }
    }
}
