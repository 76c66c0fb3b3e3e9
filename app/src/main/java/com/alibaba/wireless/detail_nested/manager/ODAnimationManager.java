/*
 * Uses reflection to call hidden Activity methods that switch a window to and from translucent,
 * and draws a View into a new Bitmap. Both conversion methods return true on success and return
 * false after logging any Throwable, so callers must check the result. The listener class needed
 * to look up convertToTranslucent is found once and cached in a static field.
 */
package com.alibaba.wireless.detail_nested.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taobao.tao.log.TLog;

import java.lang.reflect.Method;

/**
 * 管理详情页动画效果；
 *
 */

public class ODAnimationManager {

    /**
     * Nested class of Activity whose simple name contains TranslucentConversionListener, or null
     * until a search finds one.
     */
    private static Class<?> translucentConversionListenerClazz;

    public static boolean convertActivityToTranslucent(Activity activity) {
        try {
            Method method = getConvertToTranslucent(Activity.class.getDeclaredClasses());
            method.setAccessible(true);
            // Both the listener argument and the options argument are passed as null.
            method.invoke(activity, null, null);
            return true;
        } catch (Throwable t) {
            TLog.loge("ODAnimationManager", "convertActivityToTranslucent", t.getMessage());
            return false;
        }
    }

    public static Bitmap screenshotOnView(View view) {
        if (view == null) {
            return null;
        } else {
            int width = view.getWidth();
            int height = view.getHeight();
            Bitmap bitmap = null;
            // A view that has not been laid out yet has zero size, and createBitmap rejects a zero
            // dimension, so null is returned instead.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            return bitmap;
        }
    }

    public static boolean convertActivityFromTranslucent(Activity activity) {
        try {
            // 调用 Activity 中隐藏的 convertFromTranslucent 方法
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
            return true;
        } catch (Throwable t) {
            TLog.loge("ODAnimationManager", "convertActivityFromTranslucent", t.getMessage());
            return false;
        }
    }

    private static Method getConvertToTranslucent(Class<?>[] activityOptionsClass) throws NoSuchMethodException {
        //获取 Activity 中隐藏的 convertToTranslucent 方法
        if (translucentConversionListenerClazz == null) {
            // If no nested class matches, the field stays null and the search runs again on each
            // later call.
            for (Class<?> cls : activityOptionsClass) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = cls;
                }
            }
        }
        return Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
    }

}
