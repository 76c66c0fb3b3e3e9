/*
 * Reports whether a Context's Activity has ended: one method checks isFinishing, the other checks
 * isDestroyed and falls back to the first on API 16 and lower.
 */
package com.taobao.taopai.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class SystemUtil {

    /**
     * activity是否finish
     */
    public static boolean isActivityFinish(Context activityContext) {
        // A Context that is not an Activity, null included since instanceof fails on null, yields
        // true.
        if (activityContext instanceof Activity) {
            return ((Activity) activityContext).isFinishing();
        }
        return true;
    }

    /**
     * 跟isActivityFinish的区别在于：是Activity已被销毁，而不仅仅是Activity正在finish。
     * API 16及以下没有isDestroyed，退回到isActivityFinish。
     */
    public static boolean isActivityDestroyed(Context activityContext) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return SystemUtil.isActivityFinish(activityContext);
        }

        // Same rule as isActivityFinish: a non-Activity or null Context reports true.
        if (activityContext instanceof Activity) {
            return ((Activity) activityContext).isDestroyed();
        }
        return true;
    }
}
