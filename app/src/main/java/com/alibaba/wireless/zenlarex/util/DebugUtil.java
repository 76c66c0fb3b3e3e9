/*
 * Toasts msg only when Global.isDebug() and isShow are both true; isShow starts false.
 */
package com.alibaba.wireless.zenlarex.util;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;

public class DebugUtil {

    static boolean isShow = false;

    public static void showToast(String msg){
        if(Global.isDebug() && isShow){
            ToastUtil.showToast(msg);
        }
    }

}
