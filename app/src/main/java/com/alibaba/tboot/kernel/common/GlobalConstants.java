/*
 * Holds the application context as a static global, set explicitly or, when unset, looked up by
 * reflection on the framework's activity thread.
 */
package com.alibaba.tboot.kernel.common;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Application式的静态全局类
 */
public class GlobalConstants {

    private static Context applicationContext;

    /**
     * 获取Application Context
     *
     * @return
     */
    public static Context getApplicationContext() {
        // If nothing was set, the reflected application is cached; if reflection fails the field
        // stays null and the lookup is tried again on the next call.
        if (applicationContext == null) {
            applicationContext = getSystemApp();
        }
        return applicationContext;
    }

    /**
     * 需要主动初始化该值
     *
     * @param applicationContext
     */
    public static void setApplicationContext(Context applicationContext) {
        GlobalConstants.applicationContext = applicationContext;
    }

    /**
     * 反射获取Application
     *
     * @return
     */
    private static Application getSystemApp() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method method = cls.getDeclaredMethod("currentActivityThread");
            Field field = cls.getDeclaredField("mInitialApplication");
            field.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; its
            // mInitialApplication field is then read after being made accessible.
            return (Application) field.get(method.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
