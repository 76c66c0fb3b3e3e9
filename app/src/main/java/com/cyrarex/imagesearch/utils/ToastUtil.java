/*
 * Shows centered toasts from any thread. The static helpers show a toast at once on the calling
 * thread. The instance methods go through a singleton whose Handler runs on the main looper, so
 * background callers pass text and duration over as a Message. The instance also keeps the last
 * context given to showToast, which is read when the message is handled. It reuses a single Toast
 * for showSingleToast, so each new tip replaces the previous one.
 */
package com.cyrarex.imagesearch.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * toast
 */
public class ToastUtil {

    /**
     * Set by showToast(Context, String, int) and read on the main thread by ToastHandler, so a
     * queued message shows with the context of the most recent call.
     */
    private Context mContext;
    private Handler handler;
    private Toast mToast;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ToastUtil instance;

    private ToastUtil() {
        handler = new ToastHandler(Looper.getMainLooper());
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }

        return instance;
    }

    private class ToastHandler extends Handler {
        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String text = (String)msg.obj;
            int duraion = msg.arg1;
            // Empty text, a non-positive duration or no stored context drops the message without
            // showing anything.
            if (TextUtils.isEmpty(text) || duraion <= 0 || mContext == null) {
                return;
            }

            showToastInTheCenter(mContext, text, duraion);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.setText(resId);
        toast.show();
    }

    public static void showToastInTheCenter(Context ctx, String text,
                                     int duration) {
        Toast toast = Toast.makeText(ctx, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInTheCenter(Context ctx, CharSequence text,
                                     int duration) {
        Toast toast = Toast.makeText(ctx, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Resolves to the static showToast(Context, int, int), so this toast is neither centered nor
     * routed through the handler.
     */
    public void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    public void showToast(Context context, String text, final int duration) {
        mContext = context;
        // On the main thread the toast is shown at once and centered. From any other thread the
        // text and duration travel as obj and arg1 to ToastHandler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastInTheCenter(context, text, duration);
        } else {
            Message msg = Message.obtain();
            msg.arg1 = duration;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    public void showSingleToast(final Context ctx, final CharSequence tips,
                                final int time,
                                final int gravity, final int xOffset, final int yOffset) {
        // Always posted, even from the main thread, so the toast appears on a later pass of the
        // main loop.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The Toast is built once with the first call's context. Later calls only change
                // text and duration, so their ctx goes unused and the new tip replaces the one on
                // screen.
                if (mToast == null) {
                    mToast = Toast.makeText(ctx, tips, time);
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(time);
                }

                // Gravity and offsets are set again on every call, because the reused toast would
                // otherwise keep the previous call's position.
                mToast.setGravity(gravity, xOffset, yOffset);
                mToast.show();
            }
        });
    }

    public void showSingleToast(final Context ctx, final CharSequence tips,
                                final int time, final int gravity) {
        showSingleToast(ctx, tips, time, gravity, 0, 0);
    }

    public void showSingleToast(final Context ctx, final CharSequence tips) {
        showSingleToast(ctx, tips, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public void showSingleToast(final Context ctx, final CharSequence tips,
                                final int time) {
        showSingleToast(ctx, tips, time, Gravity.CENTER, 0, 0);
    }

    public void showSingleToast(final Context ctx, int rid, final int time,
                                final int gravity, final int xOffset, final int yOffset) {
        // The string resource is resolved on the calling thread before the toast is posted.
        showSingleToast(ctx, ctx.getString(rid), time, gravity,
                xOffset, yOffset);
    }
}
