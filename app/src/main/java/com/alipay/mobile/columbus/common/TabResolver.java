package com.alipay.mobile.columbus.common;

import android.app.Activity;

import com.alipay.mobile.columbus.adapter.TabAdapter;

/**
 * <strong>Tab桥接工具类</strong> <br>
 */
public class TabResolver {
    /**
     * Null when no TabAdapter is configured; then no activity counts as a tab and the tag is "".
     */
    private static TabAdapter tabAdapter = ReflectUtil.newInstance(TabAdapter.class.getName());

    /**
     * 返回当前activity是否是tab <br>
     *
     * @param currentActivity 当前activity对象
     * @return true：当前activity是tab, false: 当前activity不是tab
     */
    public static boolean isTabActivity(Activity currentActivity) {
        if (tabAdapter != null) {
            return tabAdapter.isTabActivity(currentActivity);
        }
        return false;
    }

    /**
     * 返回当前activity空间使用的 tab标记 <br>
     *
     * @return 当前activity空间使用的 tab标记
     */
    public static String getTabTag() {
        if (tabAdapter != null) {
            return tabAdapter.getTabTag();
        }
        return "";
    }

}
