/*
 * Thin wrapper that forwards text or string-resource toasts straight to the shared ToastUtil.
 */
package com.alibaba.wireless.detail_v2.fav.util;

import com.alibaba.wireless.util.ToastUtil;

public class ODToastUtil {

    public final static void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public final static void showToast(int resId) {
        ToastUtil.showToast(resId);
    }
}
