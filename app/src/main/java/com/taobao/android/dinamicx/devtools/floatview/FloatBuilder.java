/*
 * Collects a floating window's settings into one FloatConfig through chained setters, then hands
 * it to FloatingWindowManager, either directly or after an overlay-permission request. The builder
 * and the window it creates share the same FloatConfig object, because createFloat passes it on
 * and FloatingWindowHelper stores it. The static methods act on windows already registered by tag.
 * They look the tag up in FloatingWindowManager and do nothing when it is absent. The tag given to
 * with is the key that every later static call must use.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnPermissionResult;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;
import com.taobao.android.dinamicx.devtools.floatview.permission.PermissionUtils;

/**
 * 浮窗创建者
 */
public class FloatBuilder implements OnPermissionResult {

    private final Context context;
    private final FloatConfig floatConfig;

    public FloatBuilder(Context context, int layoutID, String tag) {
        this.context = context;
        this.floatConfig = new FloatConfig(layoutID, tag);
    }

    public static FloatBuilder with(Context context, int layoutID, String tag) {
        // The resumed Activity recorded by LifecycleUtils is preferred over the given context,
        // because show can request permission only when its context is an Activity. The given
        // context is used only when no Activity is tracked or the tracked one has been collected.
        Activity topActivity = LifecycleUtils.getTopActivity();
        if (topActivity != null) {
            return new FloatBuilder(topActivity, layoutID, tag);
        } else {
            return new FloatBuilder(context, layoutID, tag);
        }
    }

    public static void dismiss(String tag) {
        FloatingWindowManager.dismiss(tag);
    }

    public static void show(String tag) {
        FloatingWindowManager.visible(tag, true);
    }

    public static void hide(String tag) {
        FloatingWindowManager.visible(tag, false);
    }

    /**
     * Moves a registered window to the absolute coordinates x, y; an unknown tag is ignored.
     */
    public static void updateFloat(String tag, int x, int y) {
        FloatingWindowHelper helper = FloatingWindowManager.getHelper(tag);
        if(helper != null) {
            helper.updateFloat(x, y);
        }
    }

    /**
     * Lets the callback change the window's root container directly; an unknown tag is ignored.
     */
    public static void updateFloat(String tag, OnUpdateFloat onUpdateFloat) {
        FloatingWindowHelper helper = FloatingWindowManager.getHelper(tag);
        if(helper != null) {
            helper.updateFloat(onUpdateFloat);
        }
    }

    /**
     * 设置控件点击事件监听
     *
     * @param onClickListener 控件点击事件监听
     * @return 控件创建者
     */
    public FloatBuilder setOnClickListener(View.OnClickListener onClickListener) {
        floatConfig.onClickListener = onClickListener;
        return this;
    }

    /**
     * 设置控件拖动事件监听
     *
     * @param onDragListener 控件拖动事件监听
     * @return 控件创建者
     */
    public FloatBuilder setOnDragListener(OnDragListener onDragListener) {
        floatConfig.onDragListener = onDragListener;
        return this;
    }

    /**
     * 设置控件拖动结束监听
     */
    public FloatBuilder setOnDragEndListener(OnDragEndListener onDragEndListener) {
        floatConfig.onDragEndListener = onDragEndListener;
        return this;
    }

    /**
     * 设置控件完成加载监听
     */
    public FloatBuilder setOnViewLayoutListener(OnViewLayoutListener onViewLayoutListener) {
        floatConfig.onViewLayoutListener = onViewLayoutListener;
        return this;
    }

    /**
     * 设置控件生命周期监听
     *
     * @param lifeCycleListeners 控件生命周期监听
     * @return 控件创建者
     */
    public FloatBuilder setLifeCycleListeners(OnFloatLifeCycleListeners lifeCycleListeners) {
        floatConfig.lifeCycleListeners = lifeCycleListeners;
        return this;
    }

    /**
     * 设置控件的位置
     *
     * @param x 横向位置
     * @param y 纵向位置
     */
    public FloatBuilder setLocation(int x, int y) {
        // FloatingWindowHelper applies the pair only when both values differ from -1. For example,
        // setLocation(-1, 200) leaves the window at the default 0, 0.
        Pair<Integer, Integer> locationPair = new Pair<>(x, y);
        floatConfig.locationPair = locationPair;
        return this;
    }

    /**
     * 设置控件tag
     *
     * @param tag 控件tag
     */
    public FloatBuilder setTag(String tag) {
        // Set the tag before show, because FloatingWindowManager keys the window by the tag the
        // config holds at creation.
        floatConfig.floatTag = tag;
        return this;
    }

    /**
     * 设置控件是否可以拖动
     *
     * @param isDrag 是否可以拖动
     */
    public FloatBuilder setDragEnable(boolean isDrag) {
        floatConfig.dragEnable = isDrag;
        return this;
    }

    /**
     * 设置控件宽高是否占满屏幕
     */
    public FloatBuilder setMatchParent(boolean widthMatch, boolean heightMatch) {
        floatConfig.widthMatch = widthMatch;
        floatConfig.heightMatch = heightMatch;
        return this;
    }

    /**
     * 显示控件，没有浮窗权限时向Activity请求权限
     */
    public void show() {
        // With permission the window is created at once. Without permission and with a
        // non-Activity context nothing happens. With an Activity the outcome arrives later in
        // permissionResult.
        if (PermissionUtils.checkPermission(context)) {
            createFloat();
        } else {
            if (context instanceof Activity) {
                PermissionUtils.requestPermission((Activity) context, this);
            }
        }
    }

    /**
     * 创建浮窗助理
     */
    public FloatingWindowHelper build() {
        // Returns a helper whose window is not created yet and which is not registered in
        // FloatingWindowManager, so the static tag methods cannot reach it; the caller must call
        // createWindow itself.
        return new FloatingWindowHelper(context, floatConfig);
    }

    @Override
    public void permissionResult(boolean permission) {
        if (permission) {
            createFloat();
        }
    }

    /**
     * 创建FloatingWindow
     */
    private void createFloat() {
        // If the tag is already registered, FloatingWindowManager keeps the existing window and
        // this call creates nothing.
        FloatingWindowManager.create(context, floatConfig);
    }
}
