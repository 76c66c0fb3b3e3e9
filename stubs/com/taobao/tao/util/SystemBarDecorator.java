// Stand-in for the outside class SystemBarDecorator (com.taobao.tao.util, not served): the members that the app calls, working on the activity's window.
package com.taobao.tao.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarDecorator {
    public SystemBarDecorator() {
    }

    private Activity activity;

    public SystemBarDecorator(Activity hostActivity) {
        this.activity = hostActivity;
    }

    public SystemBarDecorator(Object host) {
        if (host instanceof Activity) {
            this.activity = (Activity) host;
        }
    }

    /** Dark status bar text and icons (true), for a light page, or light ones (false). */
    public void a(boolean lightStatusBar) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lets the page draw under a transparent status bar (true), or gives the bar back its own
     * space (false).
     */
    public void enableImmersive(boolean enable) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
        }
    }

    /** The status bar alone is made immersive; same window change as enableImmersive. */
    public void enableImmersiveStatusBar(boolean enable) {
        enableImmersive(enable);
    }

    /** Same window change as enableImmersive. */
    public void setImmersive(boolean enable) {
        enableImmersive(enable);
    }

    /** Makes the status bar translucent (true), so the page draws under it, or solid again (false). */
    public void setTranslucent(boolean translucent) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Colours the status bar; dark text and icons on it when darkText is true. */
    public void setStatusBarColor(int color, boolean darkText) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
        a(darkText);
    }

    public static int b(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return b(context);
    }
}
