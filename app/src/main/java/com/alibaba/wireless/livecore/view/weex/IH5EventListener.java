/*
 * Callback for a UC WebView that has finished loading a page URL.
 */
package com.alibaba.wireless.livecore.view.weex;

import com.uc.webview.export.WebView;

public interface IH5EventListener {

    void onPageFinished(WebView view, String url);
}
