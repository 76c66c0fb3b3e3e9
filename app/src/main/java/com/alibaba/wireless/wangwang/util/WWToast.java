package com.alibaba.wireless.wangwang.util;

import com.alibaba.wireless.util.ToastUtil;

/**
 * Toasts of the wangwang screens; shows the given text as a plain toast.
 */
public class WWToast {
    public static void showString(String text) {
        ToastUtil.showToast(text);
    }
}
