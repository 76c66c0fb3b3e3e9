/*
 * Finds the back button in an activity's title bar through an adapter created once from meta-data;
 * when no adapter could be built, the lookup returns null.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.adapter.WidgetAdapter;

/**
 * <strong>控件桥接工具类</strong> <br>
 * <p>
 * 具体实现由反射创建的WidgetAdapter提供。<br>
 * </p>
 */
public class WidgetResolver {
    public static final String TAG = "WidgetResolver";
    /**
     * Null when the class named in meta-data cannot be loaded.
     */
    private static WidgetAdapter widgetAdapter =
        ReflectUtil.newInstance(WidgetAdapter.class.getName());

    /**
     * 查找当前窗口标题中的返回按钮
     *
     * @param activity 当前窗口
     * @return 标题中的返回按钮
     */
    public static View getTitlebarBackButton(Activity activity) {
        return widgetAdapter == null ? null : widgetAdapter.getTitlebarBackButton(activity);
    }
}
