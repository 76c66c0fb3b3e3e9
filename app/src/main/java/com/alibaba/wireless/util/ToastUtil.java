/*
 * Builds and shows custom toasts with an optional icon from a string or a string resource. Every
 * public show variant ends in showToast(msg, forward, icon). When called off the main thread it
 * posts the work through Handler_; otherwise it builds the toast inline. showToast_ inflates the
 * view via initToastView and centers the toast, moving it up when forward is set. initToastCompat,
 * which only does anything on API 25, puts a ToastProxy in front of the static service that Toast
 * calls.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {
    /**
     * Icon codes read by initToastView; any other value hides the icon, as ICON_NONE does.
     */
    public static final int ICON_NONE = 0;
    public static final int ICON_CORRECT = 1;
    public static final int ICON_WARN = 2;
    public static final int ICON_SMILE = 3;

    @SuppressWarnings("deprecation")
    private static View initToastView(String message) {
        return initToastView(message, ICON_NONE);
    }

    @SuppressWarnings("deprecation")
    private static View initToastView(String message, int icon) {
        // Inflated with the application context and no parent, so the layout params on the root of
        // toast_layout are not applied.
        View layout = LayoutInflater.from(AppUtil.getApplication()).inflate(
                R.layout.toast_layout, null);
        ImageView imgView = (ImageView) layout.findViewById(R.id.toast_icon);
        TextView messageView = (TextView) layout.findViewById(R.id.toast_text);
        if (icon == ICON_NONE) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            if (icon == ICON_CORRECT) {
                imgView.setImageResource(R.drawable.icon_correct);
            } else if (icon == ICON_WARN) {
                imgView.setImageResource(R.drawable.icon_warn);
            } else if (icon == ICON_SMILE) {
                imgView.setImageResource(R.drawable.icon_smile);
            } else {
                imgView.setVisibility(View.GONE);
            }
        }
        messageView.setText(message);
        return layout;
    }

    /**
     * The context argument is ignored; the toast always uses the application context.
     */
    public final static void show(Context context, String msg) {
        showToast(msg);
    }

    /** Shows msg with one of the ICON_ values; forward as in showToast. */
    public final static void show(int icon, String msg, boolean forward) {
        showToast(msg, forward, icon);
    }

    public final static void showToast(int msgId) {
        showToast(AppUtil.getApplication().getResources().getString(msgId));
    }

    public final static void showToastWithIcon(int msgId, int icon) {
        showToastWithIcon(AppUtil.getApplication().getResources().getString(msgId), icon);
    }

    public final static void showToast(String msg) {
        showToast(msg, false);
    }

    public final static void showToastWithIcon(String msg, int icon) {
        showToast(msg, false, icon);
    }

    public final static void showToast(final String msg, final boolean forward) {
        showToast(msg, forward, ICON_NONE);
    }

    public final static void showToast(final String msg, final boolean forward, final int icon) {
        // Calls from any thread other than the main looper's are posted through Handler_ instead
        // of running inline, so the toast then appears after this method has returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToast_(msg, forward, icon);
                }
            });
        } else {
            showToast_(msg, forward, icon);
        }
    }

    private final static void showToast_(String msg, boolean forward, int icon) {

        Toast toast = new Toast(AppUtil.getApplication());
        toast.setView(initToastView(msg, icon));
        // With forward set, the y offset is minus 50 dip converted to pixels, which lifts the
        // toast above center; otherwise it stays exactly centered.
        toast.setGravity(Gravity.CENTER, 0, forward ? -DisplayUtil.dipToPixel(50.0f) : 0);
        toast.show();
    }

    // replaces the toast service with a proxy that guards the toast handler (API 25 only)
    public static void initToastCompat(){
        if (Build.VERSION.SDK_INT <26 && Build.VERSION.SDK_INT >24) {
            // The start time is used only to log how long the reflective setup takes.
            long startTime = System.currentTimeMillis();
            try {
                Toast toast = new Toast(AppUtil.getApplication());
                // The hidden getService method returns the service object that the proxy will
                // wrap.
                Method method = toast.getClass().getDeclaredMethod("getService");
                method.setAccessible(true);
                Object iNotificationManagerObj = method.invoke(toast);
                Object iNotificationManagerProxy = new ToastProxy().newProxyInstance(iNotificationManagerObj);
                Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                // sService is static, so the first argument to set is ignored, and the proxy
                // stands in for the service in every later toast in this process.
                sService.set(iNotificationManagerObj, iNotificationManagerProxy);

            } catch (Exception e) {

            }
            // Logged after the attempt, whether or not the reflection succeeded.
            Log.d("ToastUtil", "compat toast bug cost time:" + (System.currentTimeMillis() - startTime));
        }
    }

}
