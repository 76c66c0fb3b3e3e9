/*
 * Static helpers that show custom-styled toasts centred on screen, either plain text or feedback
 * with a success or failure icon. Each public method checks its input and builds the message text.
 * It then calls makeText or makeFeedback directly when already on the main thread, or posts the
 * call to a Handler bound to the main looper otherwise. Those two methods build the toast views
 * and show them.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Toast
 */
public class CoToast {

    static {
        ReportUtil.addClassCallTime(1877323980);
    }

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showNoNetwork(Context context) {
        showShort(context, R.string.qui_toast_no_network);
    }

    public static void showNoData(Context context) {
        showShort(context, R.string.qui_toast_no_data);
    }


    public static void showShort(Context context, String msg) {
        show(context, Toast.LENGTH_SHORT, msg);
    }

    /**
     * When msgArgs are given they fill the format placeholders of the string resource; with none,
     * the raw string is used.
     */
    public static void showShort(Context context, int messageId, Object... msgArgs) {
        show(context, Toast.LENGTH_SHORT, messageId, msgArgs);
    }

    public static void showLong(Context context, String msg) {
        show(context, Toast.LENGTH_LONG, msg);
    }

    public static void showLong(Context context, int messageId, Object... msgArgs) {
        show(context, Toast.LENGTH_LONG, messageId, msgArgs);
    }

    /**
     * 操作反馈
     *
     * @param messageId
     * @param success
     */
    public static void feedback(final Context context, final int messageId, final boolean success) {
        // Ids of zero or below are ignored. On a background thread the string is looked up inside
        // the posted runnable, so the lookup happens on the main thread.
        if (context == null || messageId <= 0)
            return;

        if (isMainThread()) {
            makeFeedback(context, Toast.LENGTH_SHORT,
                    context.getResources().getString(messageId), success);

        } else {
            handler.post(new Runnable() {

                public void run() {
                    makeFeedback(context, Toast.LENGTH_SHORT,
                            context.getResources().getString(messageId), success);
                }
            });
        }
    }

    /**
     * 操作反馈
     *
     * @param msg
     * @param success
     */
    public static void feedback(final Context context, final String msg, final boolean success) {
        // Only null is rejected here, so an empty string still shows a feedback toast with just
        // the icon.
        if (context == null || msg == null)
            return;

        if (isMainThread()) {
            makeFeedback(context, Toast.LENGTH_SHORT, msg, success);

        } else {
            handler.post(new Runnable() {

                public void run() {
                    makeFeedback(context, Toast.LENGTH_SHORT, msg, success);
                }
            });
        }
    }


    private static void show(final Context context, final int duration, final String msg) {
        // A null or empty message shows nothing.
        if (context == null || msg == null || msg.length() == 0)
            return;

        if (isMainThread()) {
            makeText(context, duration, msg);

        } else {
            handler.post(new Runnable() {

                public void run() {
                    makeText(context, duration, msg);
                }
            });
        }
    }

    /**
     * Unlike the String form, this resolves the text on the calling thread before posting, and an
     * empty resolved string is still shown.
     */
    private static void show(final Context context, final int duration, int messageId,
                             Object... msgArgs) {
        if (context == null)
            return;

        Resources resources = context.getResources();
        if (resources == null)
            return;

        String msg;
        if ((msgArgs != null) && (msgArgs.length > 0)) {
            msg = resources.getString(messageId, msgArgs);

        } else {
            msg = resources.getString(messageId);
        }
        if (isMainThread()) {
            makeText(context, duration, msg);

        } else {
            final String fmsg = msg;
            handler.post(new Runnable() {

                public void run() {
                    makeText(context, duration, fmsg);
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param duration
     * @param msg
     */
    static void makeText(Context context, int duration, String msg) {
        // Must run on the main thread, which callers ensure through isMainThread or the handler.
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qui_toast, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        TextView tvToast = (TextView) layout.findViewById(R.id.txt_toast);
        tvToast.setText(msg);
        toast.show();
    }

    /**
     * 显示完成反馈
     *
     * @param context
     * @param duration
     * @param msg
     * @param success
     */
    static void makeFeedback(Context context, int duration, String msg, boolean success) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qui_feedback, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        ImageView image = (ImageView) layout.findViewById(R.id.image);
        // The icon is the only difference from makeText: success picks the success drawable, and
        // false picks the failure one.
        image.setImageResource(success ? R.drawable.qui_feedback_success : R.drawable.qui_feedback_fail);
        TextView tvToast = (TextView) layout.findViewById(R.id.txt_toast);
        tvToast.setText(msg);
        toast.show();

    }

    /**
     * 是否是在UI线程
     *
     * @return
     */
    private static boolean isMainThread() {
        // True when the calling thread's looper is the main looper. A thread without a looper gets
        // null and counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
