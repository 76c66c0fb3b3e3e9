/*
 * Static entry point for a relogin dialog; none of its four arguments is read, so callers get no
 * dialog and no return value.
 */
package com.alibaba.wireless.adapter;

import android.content.Context;
import android.util.Log;

/**
 * desc: 重新登录弹窗的包装，当前实现直接跳过，仅打印日志
 */
public class ReloginDialogManagerWrapper {

    public static void showWWReloginDialog(final Object activity, final Context context, String reloginUrl,final String referrer) {

        Log.i("ReloginDialogManagerWrapper","showWWReloginDialog skip!!!");

    }

}
