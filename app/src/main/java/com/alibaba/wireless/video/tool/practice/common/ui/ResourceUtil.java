/*
 * Looks up string resources through the application object from AppUtil, so callers need no
 * Context; the second overload fills in format arguments.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import com.alibaba.wireless.util.AppUtil;

public final class ResourceUtil {
    public static String getString(int resId) {
        return AppUtil.getApplication().getString(resId);
    }

    public static String getString(int resId, Object... objects) {
        return AppUtil.getApplication().getString(resId, objects);
    }

}
