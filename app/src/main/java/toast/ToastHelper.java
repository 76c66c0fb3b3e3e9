package toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;

/** Short messages shown as toasts on the main thread, from any thread. Empty text shows nothing. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(String text) {
        showMessage(null, text, Toast.LENGTH_SHORT, false);
    }

    /**
     * Shows title followed by text; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). With
     * onlyTitle the text is left out.
     */
    public static void showMessage(String title, String text, final int duration, boolean onlyTitle) {
        final String message = (title == null ? "" : title) + (onlyTitle || text == null ? "" : text);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final Application app = AppUtil.getApplication();
        if (app == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
