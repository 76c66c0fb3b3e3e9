/*
 * Passes toast requests, given as a string resource id or as literal text, straight through to the
 * shared ToastUtil.
 */
package com.alibaba.wireless.detail_dx.fav.util;

import com.alibaba.wireless.util.ToastUtil;

public class ODToastUtil {

    public static final void showToast(int msgResId){
        ToastUtil.showToast(msgResId);
    }

    public static final void showToast(String msg){
        ToastUtil.showToast(msg);
    }
}
