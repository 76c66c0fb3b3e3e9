/*
 * Reports whether the device runs API level 16 (Jelly Bean) or higher. Callers use it to gate
 * calls that need that level.
 */
package com.taobao.message.zhouyi.databinding.anim.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 提供与API版本信息相关的方法类
 *
 */
@TargetApi(4)
public class VersionUtils {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * 判断当前API Level的版本是否大于等于16
     * @return 如果API Level版本大于等于16，则返回true，否则为false
     */
    public static boolean hasJellyBean() {
        // SDK_INT is the running device's level, so the result never changes within a process.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
