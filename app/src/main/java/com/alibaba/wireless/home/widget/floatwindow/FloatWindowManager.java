package com.alibaba.wireless.home.widget.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * A small window showing the app icon that floats over other apps once the app has gone to the
 * background; tapping it brings the app back and removes the window. Nothing is shown unless the
 * user has granted the draw-over-other-apps permission.
 */
public final class FloatWindowManager {

    private static FloatWindowView sFloatWindowView;

    private FloatWindowManager() {
    }

    /**
     * Shows the window once; a second call while it is shown does nothing.
     */
    public static void show(Context context) {
        if (context == null || sFloatWindowView != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.width = DisplayUtil.dipToPixel(56);
        params.height = DisplayUtil.dipToPixel(56);
        FloatWindowView view = new FloatWindowView(appContext);
        try {
            windowManager.addView(view, params);
            sFloatWindowView = view;
        } catch (RuntimeException e) {
            // The permission can be withdrawn between the check and addView; then nothing is shown.
        }
    }

    /**
     * Removes the window if it is shown.
     */
    public static void dismiss() {
        FloatWindowView view = sFloatWindowView;
        if (view == null) {
            return;
        }
        sFloatWindowView = null;
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException e) {
                // Already detached.
            }
        }
    }

    public static class FloatWindowView extends FrameLayout {

        public FloatWindowView(Context context) {
            super(context);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> onFloatWindowClick(this, v));
        }

        /**
         * Brings the app's launch activity to the front and removes the window.
         */
        public static void onFloatWindowClick(FloatWindowView floatWindowView, View view) {
            Context context = floatWindowView.getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
            FloatWindowManager.dismiss();
        }
    }
}
