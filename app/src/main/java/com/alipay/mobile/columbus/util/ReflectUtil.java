/*
 * Creates an object by class name through this class's own class loader and no-arg constructor. It
 * logs a warning and returns null when loading or instantiation throws.
 */
package com.alipay.mobile.columbus.util;

import android.util.Log;

// 反射工具类
public class ReflectUtil {
    private static final String TAG = "[Questionnaire]ReflectUtil";

    /**
     * 获取Instance
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className) {
        T ret = null;
        try {
            Class<?> cls = ReflectUtil.class.getClassLoader().loadClass(className);
            // The cast is unchecked, so a wrong type only shows up where the caller uses the
            // result.
            ret = (T) cls.newInstance();

        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return ret;
    }
}
