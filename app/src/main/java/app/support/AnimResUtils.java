package app.support;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.util.AppUtil;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AnimResUtils {
    /**
     * 按名称查找 anim 资源 id，无法查找时返回传入的 resId
     * @param resId 无法查找时返回的资源 id
     * @param resIdName 资源名称
     */
    @JvmStatic
    public static int getAnimResId(int resId, @NotNull String resIdName) {
        // Keeps the caller's id so that each fallback path returns it unchanged.
        final int temResId = resId;
        try {
            Context applicationContext = AppUtil.getApplication().getApplicationContext();
            if (applicationContext != null && applicationContext.getResources() != null) {
                Resources resources = applicationContext.getResources();
                resId = resources.getIdentifier(resIdName, "anim", AppUtil.getPackageName());
                // getIdentifier gives 0 for an unknown name, which falls back to the caller's id.
                if (resId == 0) {
                    resId = temResId;
                }
            } else {
                resId = temResId;
            }
        } catch (Exception ignored) {
            // Any failure while reaching the application or its resources also falls back to the
            // caller's id.
            resId = temResId;
        }
        return resId;
    }
}
