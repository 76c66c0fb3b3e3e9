package com.alibaba.wireless.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts that may be asked for from any thread: each is shown on the main thread. */
public final class MessageDialogUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MessageDialogUtil() {
    }

    /**
     * Shows the text as a toast of the given duration (Toast.LENGTH_SHORT or LENGTH_LONG),
     * centred on the screen if {@code centered}; nothing for empty text or before the application
     * exists.
     */
    public static void showToastSafe(final int duration, final CharSequence text, final boolean centered) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                buildAndShowToast(duration, text, centered);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showMessage(int duration, CharSequence text, boolean centered) {
        showToastSafe(duration, text, centered);
    }

    /** Makes and shows the toast; call on the main thread. */
    public static void buildAndShowToast(int duration, CharSequence text, boolean centered) {
        Application app = DisplayUtil.currentApplication();
        if (app == null || text == null) {
            return;
        }
        Toast toast = Toast.makeText(app, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
