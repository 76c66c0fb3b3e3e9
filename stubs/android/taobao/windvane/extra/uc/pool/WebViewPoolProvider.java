package android.taobao.windvane.extra.uc.pool;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import java.util.ArrayDeque;

// Stand-in for the WindVane class WebViewPoolProvider: the pool of web views made ahead. Nothing here makes
// them ahead, so the pool is empty and poll answers null; callers then make their own.
public class WebViewPoolProvider {
    private static final WebViewPool POOL = new WebViewPool();

    public static WebViewPool getWebViewPool() {
        return POOL;
    }

    public static class WebViewPool {
        private final ArrayDeque<WVUCWebView> views = new ArrayDeque<>();

        private boolean createRequested;

        /** Asks for views to be made ahead; none is made here (no UC core), the request is only kept. */
        public synchronized void requestCreate(boolean immediately) {
            createRequested = true;
        }

        public synchronized WVUCWebView poll(Context context) {
            return views.poll();
        }
    }
}
