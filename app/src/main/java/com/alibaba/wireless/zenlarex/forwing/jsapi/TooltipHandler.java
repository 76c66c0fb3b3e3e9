/*
 * Shows a short message from a web page by passing it to a ToastHandler on the main looper. Only
 * the toolTip action with a non-null message does anything, and every path returns null.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;
import app.webview.ToastHandler;

/**
 * 提示信息
 */
public class TooltipHandler implements AliWvJsInterface {

    @Override
    public WvResult handler(AliWvContext ctx, String... params) {
        Context context = ctx.getBaseContext();

        String action = params[0];
        if (action == null) {
            return null;
        }

        if (action.equals("toolTip")) {
            String message = params[1];
            if (message == null) {
                return null;
            }
            // A new handler is made for each call. Sending the message moves the handling onto the
            // main thread, whatever thread the call came from.
            Handler handler = new ToastHandler(context.getMainLooper());
            try {
                Message m = handler.obtainMessage();
                m.obj = message;
                // 提示消息类型
                m.what = 4353;
                handler.sendMessage(m);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
