/*
 * Factory for the long-press interaction: each create call builds a new LongPressHandler bound to
 * the given web view and handler, with nothing cached.
 */
package com.alibaba.wireless.zenlarex.Interaction;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.wireless.zenlarex.interaction.LongPressInteraction;
import com.alibaba.wireless.zenlarex.web.LongPressHandler;

public class LongPressHandlerCreator implements LongPressInteraction.Creator {
    @Override
    public LongPressInteraction create(WVUCWebView webView, Handler handler) {
        return new LongPressHandler(webView, handler);
    }
}
