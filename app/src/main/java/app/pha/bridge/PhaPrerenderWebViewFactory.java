/*
 * Hands the PHA container a prerendered web view when one exists for the page URL. It asks
 * PreRenderManager2 for a PHAWVUCWebView matching the URL and user-agent map, then reports that
 * view's recorded preload timings to the controller's monitor. Finally it wraps the view in a
 * PhaWebViewAdapter; an empty URL or no match yields null.
 */
package app.pha.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2;
import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;
import com.alibaba.wireless.windvane.pha.webview.PhaWebViewAdapter;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebView;

import java.util.Map;

public final class PhaPrerenderWebViewFactory implements IPreRenderWebViewHandler {

    @Override
    public final IWebView getPrerenderWebView(@NonNull AppController controller, @NonNull PageModel model, @Nullable String type, Map<String, String> ua) {
        PHAWVUCWebView webView = null;
        String url = model.getUrl();
        // A null or empty URL skips the lookup, leaving webView null.
        if (!TextUtils.isEmpty(url)) {
            webView = PreRenderManager2.getInstance().getPreRender(controller.getContext(), url, ua);
        }
        if (webView != null) {
            // Timings are reported only on a hit, so a miss leaves no prerender entry in the
            // monitor.
            controller.getMonitorController().reportPrerenderPerformance(
                webView.mPreloadPageStartLoad,
                webView.mPreloadStartLoad,
                webView.mPreloadPageFinishedLoad,
                url
            );
        }
        return webView != null ? new PhaWebViewAdapter(webView) : null;
    }
}
