/*
 * Shows a short toast from any thread by posting a message to a handler bound to the given
 * context's main looper, which then shows the text using the application context.
 */
package com.alibaba.wireless.zenlarex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;

public class AliWvToastHandler {

    /**
     * Only this message code is acted on; handleMessage ignores any other code.
     */
    private static final int TOAST_TIP = 0x1101;

    static class AliWvHandler extends Handler {
        public AliWvHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_TIP:
                    // The cast relies on tip storing a String in obj.
                    String message = (String) msg.obj;
                    Toast.makeText(AppUtil.getApplication(), message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 提示语，显示2000毫秒
     *
     * @param context 上下文
     * @param message 提示的信息
     */
    public void tip(Context context, String message) {
        // Creates a new handler on each call and uses the context only for its main looper, so the
        // toast is shown on the UI thread even when tip runs on a background thread.
        AliWvHandler handler = new AliWvHandler(context.getMainLooper());
        try {
            Message msg = handler.obtainMessage();
            msg.obj = message;
            msg.what = TOAST_TIP;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
