/*
 * Shows short toasts on whichever looper it is built with, so a caller on any thread can post a
 * message to it.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;

public final class ToastHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        // Only this message code is handled, and its obj must be a String or the cast throws;
        // other codes are ignored.
        if (message.what == 4353) {
            Toast.makeText(AppUtil.getApplication(), (String) message.obj, Toast.LENGTH_SHORT).show();
        }
    }

    public ToastHandler(Looper looper) {
        super(looper);
    }
}
