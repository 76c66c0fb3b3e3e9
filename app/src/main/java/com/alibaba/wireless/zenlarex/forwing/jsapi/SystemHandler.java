/*
 * Reads and writes the system clipboard for web pages. execute handles the asynchronous
 * "pasteboard" call: it reads the clipboard text through a helper class instead of calling the
 * manager directly, then sends the text to the page's callback. handler writes the second argument
 * to the clipboard. Any throwable raised in execute is rethrown unchanged through sneakyThrow.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import app.webview.WebViewConfigurator;
import app.webview.WvResult;

public class SystemHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        try {
            WebViewConfigurator.getInstance();
            AliWvContext aliWvContext = AliWvContextHolder.get();
            // Returns false when no current context is held, so nothing is read.
            if(aliWvContext == null){
                return false;
            }

            ClipboardManager manager = (ClipboardManager) aliWvContext.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
            final WvResult result = new WvResult();
            result.success = true;
            if("pasteboard".equals(action)) {
                CharSequence text = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getText(manager);
                // Null clipboard text becomes an empty string, so data is always a string.
                result.data = text == null ? "" : text.toString();
                wvCallBackContext.success(result.toString());
            }
            // Any other action still returns true, but no callback is sent.
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public WvResult handler(final AliWvContext ctx, String... args) {
        String action = args[0];

        Context context = ctx.getBaseContext();
        View webview = ctx.getBaseWebview();

        if("pasteboard".equals(action)) {
            // The write is posted to run on the web view's thread. handler therefore returns null
            // before the clipboard has changed.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(args[1]);
                }
            });
        }

        return null;
    }

    // 不经声明地原样抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
