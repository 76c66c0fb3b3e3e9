/*
 * Thin static wrappers that pass a string resource id or literal text straight to ToastUtil.
 */
package com.alibaba.wireless.favorite.util;

import com.alibaba.wireless.util.ToastUtil;

public class FavoriteToastUtil {
    public static final void showToast(int stringId) {
        ToastUtil.showToast(stringId);
    }

    public static final void showToast(String text) {
        ToastUtil.showToast(text);
    }
}
