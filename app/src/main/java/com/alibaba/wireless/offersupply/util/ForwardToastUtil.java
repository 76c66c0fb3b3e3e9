/*
 * Shows toasts through ToastUtil, either from a string resource looked up in the application's
 * resources or from a given message; both pass true as the second argument.
 */
package com.alibaba.wireless.offersupply.util;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class ForwardToastUtil {

    public static final void showToast(int resId) {
        ToastUtil.showToast(AppUtil.getApplication().getResources().getString(resId), true);

    }


    public static final void showToast(String msg) {
        ToastUtil.showToast(msg, true);

    }
}
