/*
 * Relays a page's render-finished signal from the web side to the tab container by calling
 * onPageRenderFinished when the method is pageRenderFinished. Other method names, or a context
 * with no resolvable container, do nothing.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public class MonitorHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void handle(Context context, IWVWebView wvWebView, String method, String param, IDataCallback<String> dataCallback) {
            ITabContainer tabContainer = getTabContainer(context);
            if (tabContainer != null) {
                if ("pageRenderFinished".equals(method)) {
                    tabContainer.onPageRenderFinished();
                }
            }
    }

}
