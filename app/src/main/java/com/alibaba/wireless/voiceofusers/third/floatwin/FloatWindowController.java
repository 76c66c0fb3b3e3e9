package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the window manager and layout params of one floating view. DefaultFloatWindow builds it,
 * calls init and setInitialPosition, then sets view; show adds the view to the window manager.
 * x and y mirror params.x and params.y, which the drag listener moves.
 */
public final class FloatWindowController {
    public final Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public View view;
    public int x;
    public int y;

    public FloatWindowController(Context context) {
        this.context = context;
    }

    /**
     * The window is attached to the application, not to an activity, so it takes an overlay type.
     * Gravity LEFT|TOP makes x and y the window's top-left corner.
     */
    public void init() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Places the window at the left edge, position pixels from the top.
     */
    public void setInitialPosition(int position) {
        x = params.x = 0;
        y = params.y = position;
    }

    public void show() {
        windowManager.addView(view, params);
    }
}
