/*
 * Shows short or long toasts from text or string resources through one shared static Toast. Each
 * show call reuses that instance and replaces its text and duration rather than stacking a new
 * toast. cancelToast hides it and clears the reference, so the next show builds a fresh one. New
 * toasts are created from the application context, so the shared instance holds no reference to
 * the caller's context.
 */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

public class TriverToastUtils {
    private static final String TAG = "TriverToastUtils";

    /**
     * Shared by all four show methods. It is null until the first show, and null again after
     * cancelToast.
     */
    private static Toast sToast;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public static void showToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }

        if (sToast == null) {
            // The toast is created with the short length even in the long variants; the duration
            // is always set right after, so the creation length has no lasting effect.
            sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
        }
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }

        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
        }
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.show();
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context != null && context.getResources() != null) {
            try {
                // An unknown resId makes getString throw. That is caught and logged as a warning,
                // and an empty string shows nothing.
                CharSequence text = context.getResources().getString(resId);
                if (!TextUtils.isEmpty(text)) {
                    if (sToast == null) {
                        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    } else {
                        sToast.setText(text);
                    }
                    sToast.setDuration(Toast.LENGTH_SHORT);
                    sToast.show();
                }
            } catch (Exception e) {
                RVLogger.w(TAG, e.getMessage());
            }
        }
    }

    public static void showLongToast(Context context, @StringRes int resId) {
        if (context != null && context.getResources() != null) {
            try {
                // Same reuse path as the short resource variant; only the duration set below
                // differs.
                CharSequence text = context.getResources().getString(resId);
                if (!TextUtils.isEmpty(text)) {
                    if (sToast == null) {
                        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    } else {
                        sToast.setText(text);
                    }
                    sToast.setDuration(Toast.LENGTH_LONG);
                    sToast.show();
                }
            } catch (Exception e) {
                RVLogger.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * 隐藏当前显示的Toast
     */
    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            // Clearing the reference forces the next show call to create a new toast rather than
            // reuse the cancelled one.
            sToast = null;
        }
    }
}
