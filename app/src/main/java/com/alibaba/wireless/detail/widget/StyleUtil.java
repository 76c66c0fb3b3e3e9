/*
 * Applies padding values from a string map to a view, one side at a time. A side is replaced only
 * when its value parses as an integer. That integer is read as dip and converted to pixels, while
 * any other side keeps the view's current padding.
 */
package com.alibaba.wireless.detail.widget;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

/**
 * 一些处理样式的方法
 */
public class StyleUtil {
    public static void setPadding(View view, Map<String, Object> params) {
        // A null view, null map or empty map leaves the view untouched.
        if (null != view && null != params && params.size() != 0) {
            int oldPaddingLeft = view.getPaddingLeft();
            int oldPaddingTop = view.getPaddingTop();
            int oldPaddingRight = view.getPaddingRight();
            int oldPaddingBottom = view.getPaddingBottom();

            Integer paddingLeft = Str2Integer((String)params.get("paddingLeft"));
            Integer paddingTop = Str2Integer((String)params.get("paddingTop"));
            Integer paddingRight = Str2Integer((String)params.get("paddingRight"));
            Integer paddingBottom = Str2Integer((String)params.get("paddingBottom"));

            // For example, "12" becomes dipToPixel(12), while a missing or unparsable entry keeps
            // the old padding, which is already in pixels and so is not converted again.
            int newPaddingLeft = null != paddingLeft ? DisplayUtil.dipToPixel(paddingLeft) : oldPaddingLeft;
            int newPaddingTop = null != paddingTop ? DisplayUtil.dipToPixel(paddingTop) : oldPaddingTop;
            int newPaddingRight = null != paddingRight ? DisplayUtil.dipToPixel(paddingRight) : oldPaddingRight;
            int newPaddingBottom = null != paddingBottom ? DisplayUtil.dipToPixel(paddingBottom) : oldPaddingBottom;
            view.setPadding(newPaddingLeft,newPaddingTop,newPaddingRight,newPaddingBottom);
        }
    }

    /**
     * Returns null for null, empty or non-integer text such as "1.5", so the caller falls back to
     * the existing padding.
     */
    private static Integer Str2Integer(String s) {
        if (TextUtils.isEmpty(s))
            return null;
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
}
