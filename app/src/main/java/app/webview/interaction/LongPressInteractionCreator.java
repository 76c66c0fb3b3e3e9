/*
 * Factory that builds a LongPressHandler for each WVUCWebView from the view and the Handler passed
 * in.
 */
package app.webview.interaction;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.wireless.zenlarex.interaction.LongPressInteraction;
import com.alibaba.wireless.zenlarex.web.LongPressHandler;

public final class LongPressInteractionCreator implements LongPressInteraction.Creator {
    @Override
    public final LongPressInteraction create(WVUCWebView view, Handler handler) {
        return new LongPressHandler(view, handler);
    }
}
