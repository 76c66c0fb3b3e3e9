/*
 * Static helpers for Android contexts: finishing an activity, checking whether it is finishing or
 * destroyed, and unwrapping the ViewContext that a view, fragment or dialog may carry so callers
 * receive its base context.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.dinamicx.asyncrender.ViewContext;

public class ContextUtils {
    /**
     * Returns whether finish was called; contexts that are not an Activity are left untouched.
     */
    public static boolean finishActivity(@Nullable Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    /**
     * Only an Activity context can report true; null or any other context, including a wrapper
     * around an activity, gives false.
     */
    public static boolean isActivityDestroyed(@Nullable Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static Context getViewContext(@Nullable View view) {
        if (view == null) {
            return null;
        }
        // Only one layer of ViewContext is unwrapped, so the returned base context may itself be
        // another wrapper.
        Context context = view.getContext();
        if (context instanceof ViewContext) {
            context = ((ViewContext) context).getBaseContext();
        }
        return context;
    }

    @Nullable
    public static Context getFragmentContext(@Nullable Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        if (context instanceof ViewContext) {
            context = ((ViewContext) context).getBaseContext();
        }
        return context;
    }

    @Nullable
    public static Context getDialogContext(@Nullable Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        Context context = dialog.getContext();
        if (context instanceof ViewContext) {
            context = ((ViewContext) context).getBaseContext();
        }
        return context;
    }
}
