/*
 * Long-press handler for a WVUCWebView. A Creator builds it from the web view and a fallback
 * Handler. onLongClick reports whether the press was consumed, and destroy is its teardown hook.
 */
package com.alibaba.wireless.zenlarex.interaction;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

/**
 * 长按弹出交互事件
 */

public interface LongPressInteraction extends View.OnLongClickListener {

    interface Creator {
        LongPressInteraction create(WVUCWebView webView, Handler fallbackHandler);
    }

    /**
     * 长按事件
     *
     * @param view View
     * @return 是否消费此事件
     */
    @Override
    boolean onLongClick(View view);

    void destroy();
}
