/*
 * Owns one overlay window built from a FloatConfig. createWindow derives
 * WindowManager.LayoutParams from the config, wraps the content in a ParentFrameLayout and adds it
 * to the window manager. Touches on the container go to TouchUtils with those same params, and
 * layout reports store the content view back into the config. Visibility changes write isShow and
 * fire the lifecycle listeners, while whenAppExit and whenAppRecover save and restore that flag
 * around the app going to the background. updateFloat and setVisible skip their work until
 * createWindow has built frameLayout.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatTouchListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.utils.TouchUtils;
import com.taobao.android.dinamicx.devtools.floatview.view.ParentFrameLayout;

/**
 * FloatingWindow的助理
 */
public class FloatingWindowHelper {

    private final Context context;
    private final FloatConfig floatConfig;

    private final WindowManager windowManager;

    private TouchUtils touchUtils;
    private ParentFrameLayout frameLayout;
    private WindowManager.LayoutParams layoutParams;

    public FloatingWindowHelper(Context context, FloatConfig floatConfig) {
        this.context = context;
        this.floatConfig = floatConfig;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 创建窗口
     */
    public boolean createWindow() {
        // Any exception during setup, including one from WindowManager.addView, makes this return
        // false with isShow unchanged, and FloatingWindowManager then does not register the
        // helper.
        try {
            touchUtils = new TouchUtils(floatConfig);
            initParams();
            addView();
            floatConfig.isShow = true;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * 初始化LayoutParams
     */
    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 (O) apps must use TYPE_APPLICATION_OVERLAY for overlays, while older
        // releases use TYPE_PHONE. The flags below leave key focus with the app, let touches
        // outside the window reach the windows behind it, and allow the window past the screen
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置像素格式
        layoutParams.format = PixelFormat.RGBA_8888;
        // 设置悬浮窗Gravity
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // 悬浮窗显示特性
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // 设置宽高
        if (floatConfig.widthMatch) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (floatConfig.heightMatch) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // 设置最初位置
        if (floatConfig.locationPair.first != -1 && floatConfig.locationPair.second != -1) {
            // Both coordinates must differ from -1. Otherwise x and y keep the LayoutParams
            // default of 0, and with START|TOP gravity the window opens at the top-left corner.
            layoutParams.x = floatConfig.locationPair.first;
            layoutParams.y = floatConfig.locationPair.second;
        }
    }

    private void addView() {
        frameLayout = new ParentFrameLayout(context, floatConfig);
        frameLayout.setTag(floatConfig.floatTag);
        // 获取layout
        final View floatingView;
        // A content view kept from an earlier layout is reused as it is; otherwise the layout ID
        // is inflated into the container.
        if (floatConfig.layoutView != null) {
            floatingView = floatConfig.layoutView;
            frameLayout.addView(floatConfig.layoutView);
        } else {
            // With attachToRoot true and a non-null root, inflate returns the root, so here
            // floatingView is frameLayout itself rather than the inflated child.
            floatingView = LayoutInflater.from(context).inflate(floatConfig.layoutId, frameLayout, true);
        }
        windowManager.addView(frameLayout, layoutParams);
        // 增加控件触摸事件
        frameLayout.setOnFloatTouchListener(new OnFloatTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Each reported touch is passed on with the same windowManager and layoutParams
                // the window was added with, so the helper and TouchUtils share one params object.
                touchUtils.updateFloat(frameLayout, event, windowManager, layoutParams);
            }
        });
        frameLayout.setOnLayoutListener(new ParentFrameLayout.OnLayoutListener() {
            @Override
            public void onLayout() {
                // Each time the container reports a layout, the content view is stored in the
                // config, so a later createWindow with this config reuses it instead of inflating
                // again.
                floatConfig.layoutView = floatingView;
                if (floatConfig.onViewLayoutListener != null) {
                    floatConfig.onViewLayoutListener.invoke(floatingView);
                }
            }
        });
    }

    /**
     * 设置Layout可见性
     */
    public void setVisible(int visibility) {
        // Acts only once the container exists and holds content, and the lifecycle listeners
        // receive its first child. Any value other than VISIBLE, such as GONE or INVISIBLE, counts
        // as hidden.
        if (frameLayout != null && frameLayout.getChildCount() >= 1) {
            frameLayout.setVisibility(visibility);
            View floatView = frameLayout.getChildAt(0);
            if (visibility == View.VISIBLE) {
                floatConfig.isShow = true;
                if (floatConfig.lifeCycleListeners != null) {
                    floatConfig.lifeCycleListeners.show(floatView);
                }
            } else {
                floatConfig.isShow = false;
                if (floatConfig.lifeCycleListeners != null) {
                    floatConfig.lifeCycleListeners.hide(floatView);
                }
            }
        }
    }

    /**
     * 移除窗口
     */
    public void remove() {
        try {
            // The tag is unregistered before the view is removed, so it leaves
            // FloatingWindowManager even if removeView throws; any exception is swallowed.
            FloatingWindowManager.remove(floatConfig.floatTag);
            windowManager.removeView(frameLayout);
        } catch (Exception ignore) {
        }
    }

    public void updateFloat(int x, int y) {
        if(frameLayout != null) {
            // Writes absolute window coordinates into the shared layoutParams and applies them at
            // once.
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(frameLayout, layoutParams);
        }
    }

    public void updateFloat(OnUpdateFloat onUpdateFloat) {
        if(frameLayout != null) {
            // The callback receives the container, so findViewById on it reaches the content
            // views.
            onUpdateFloat.updateFloat(frameLayout);
        }

    }

    public void whenAppExit() {
        // The flag is saved before hiding because setVisible(GONE) sets isShow to false. For
        // example, a shown window ends with isShowBeforeExitApp true and isShow false.
        floatConfig.isShowBeforeExitApp = floatConfig.isShow;
        setVisible(View.GONE);
    }

    public void whenAppRecover() {
        // Restores the saved flag and shows the window again only if it was visible at exit; a
        // window that was hidden at exit stays hidden.
        floatConfig.isShow = floatConfig.isShowBeforeExitApp;
        if (floatConfig.isShow) {
            setVisible(View.VISIBLE);
        }
    }
}
