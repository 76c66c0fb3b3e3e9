/*
 * Shows short toasts by posting the work to the Handler_ instance rather than creating the toast
 * directly on the calling thread.
 */
package com.taobao.message.zhouyi.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.thread.Handler_;

public class ToastUtil {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static String TAG = ToastUtil.class.getSimpleName();

    /**
     * The given context stays referenced by the posted runnable until it runs.
     */
    public static final void show(final Context context, final String text){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the application from AppUtil, looked up when the runnable runs rather than when it is
     * posted.
     */
    public static final void showToast(final String text){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The string resource for resId is resolved by Toast.makeText at display time.
     */
    public static final void showToast(final int resId){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
