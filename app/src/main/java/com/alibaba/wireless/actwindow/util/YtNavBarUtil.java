/*
 * Checks whether a navigation bar is showing and how tall it is. Detection compares sizes. The
 * Context overload compares the display's real size with its usable size along the orientation's
 * axis. The Activity overload compares the content view's far edge with the real size. The private
 * Window overload uses the bottom system inset on Android P and later, and otherwise falls back to
 * the Context check. Height comes from the bottom inset on P and later, or else from the
 * framework's navigation_bar_height dimension. Every method first passes its call to $surgeonFlag
 * under its own id when InstrumentAPI.support allows.
 */
package com.alibaba.wireless.actwindow.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class YtNavBarUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Works from the display alone, so no view needs to be laid out; a null context or a null
     * WindowManager gives false.
     */
    public static boolean isNavBarPresent(Context context) {
        try {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{context});
            }
            if (context == null) {
                return false;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return false;
            }

            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();

            // getSize gives the area apps may use and getRealSize gives the whole screen, so a
            // system bar shows up as the difference between them; both sizes are read through the
            // aopsdk wrappers.
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getSize(display, size);
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, realSize);

            // In portrait the heights are compared: a real height of 2340 against a usable 2214
            // gives true. In landscape and other orientations the widths are compared.
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(realSize) != com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size);
            } else {
                return com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(realSize) != com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(size);
            }
        } catch (Throwable t) {
            // rethrow lets any Throwable, checked ones included, escape unchanged while the method
            // declares none.
            throw rethrow(t);
        }
    }

    /**
     * Depends on layout. Before the content view is laid out, its edges are 0, which differs from
     * the real size, so the result is true.
     */
    public static boolean isNavBarPresent(Activity activity) {
        try {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{activity});
            }
            if (activity == null || activity.getWindow() == null) {
                return false;
            }

            boolean hasNavBar = false;
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getRealSize(display, size);

                boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    // In landscape the content right edge is compared with the real x size.
                    hasNavBar = contentView.getRight() != com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(size);
                } else {
                    // For portrait or an undefined orientation, the content's bottom edge is
                    // compared with the real screen height; a bottom of 2214 on a 2340 screen
                    // gives true.
                    hasNavBar = contentView.getBottom() != com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(size);
                }
            }

            return hasNavBar;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * On P and later, getRootWindowInsets is null until the decor view is attached; in that case,
     * and on earlier versions, the Context size comparison decides.
     */
    private static boolean isNavBarPresent(Window window) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{window});
        }
        if (window == null) {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            if (insets != null) {
                int bottom = insets.getSystemWindowInsetBottom();
                // Any positive bottom inset counts, so 126 px gives true and 0 gives false.
                return bottom > 0;
            }
        }
        return isNavBarPresent(window.getContext());
    }

    /**
     * Looks up the framework's navigation_bar_height dimen by name, so it returns the configured
     * size whether or not a bar is shown. A null context or a resource id of 0 (not found) gives
     * 0.
     */
    public static int getNavBarHeight(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{context});
        }
        if (context == null) {
            return 0;
        }

        int height = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // Converts the dimen to whole pixels for the device density; 48dp at density 3.0
                // gives 144.
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * On P and later, this returns the live bottom inset, which is 0 when insets are null or
     * nothing sits at the bottom. It never reads the resource there. Earlier versions use the
     * resource dimension.
     */
    public static int getNavBarHeight(Window window) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{window});
        }
        if (window == null) {
            return 0;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            int height = 0;
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            if (insets != null) {
                height = insets.getSystemWindowInsetBottom();
            }
            return height;
        }

        return getNavBarHeight(window.getContext());
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type exists only so callers can write throw rethrow(t).
        throw (T) thrown;
    }
}
