/*
 * Turns an activity translucent at run time by calling Activity's hidden getActivityOptions and
 * convertToTranslucent through reflection, passing the activity's own options and no listener. Any
 * failure, such as a method absent on a platform version, is swallowed and leaves the activity
 * unchanged.
 */
package ui.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * @description: 设置 Activity 透明度
 */
public final class TranslucentHelper {

    public static void makeActivityTranslucent(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // If no nested class name contains TranslucentConversionListener, the parameter type
            // stays null and the method lookup below fails into the catch.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }
}
