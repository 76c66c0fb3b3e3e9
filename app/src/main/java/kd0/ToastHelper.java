package kd0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts for code off the main thread: a message sent to {@link #handler} with the text in
 * obj is shown on the main thread in {@link #context}; arg1 = 1 makes it a long toast in the
 * middle of the screen, otherwise a short one.
 */
public final class ToastHelper {
    public static ToastHelper instance;

    public Context context;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Context c = context;
            if (c == null || msg.obj == null) {
                return;
            }
            boolean centeredLong = msg.arg1 == 1;
            Toast toast = Toast.makeText(c, String.valueOf(msg.obj), centeredLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (centeredLong) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    };
}
