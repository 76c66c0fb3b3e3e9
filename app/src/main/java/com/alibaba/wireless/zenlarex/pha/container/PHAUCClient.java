/*
 * Turns UC web view events into two callbacks. Event 9 goes to the empty-screen listener with the
 * fixed code "-9601", and event 7 goes to the T2 listener when its payload is a map with a "time"
 * entry. The listeners are set by package code and cleared by destroy.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebView;

import java.util.Map;

public class PHAUCClient extends WVUCClient {
    private static final String WHITE_SCREEN_ERROR_CODE = "-9601";
    private WMLUCClientEmptyScreenListener mEmptyScreenListener;
    private WMLUCClientT2Listener          mT2Listener;

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    PHAUCClient(IWVWebView iwvWebView) {
        super(iwvWebView);
    }

    public interface WMLUCClientEmptyScreenListener {
        /**
         * 当发现白屏时的回调
         * @param url       白屏页面的url
         * @param extra     白屏附加信息
         * @param errorCode 白屏错误码
         */
        void onEmptyScreen(String url, Object extra, String errorCode);
    }

    public interface WMLUCClientT2Listener {
        void onT2Get(String url, String t2);
    }

    void setEmptyScreenListener(WMLUCClientEmptyScreenListener listener) {
        mEmptyScreenListener = listener;
    }

    void setUCT2Listener(WMLUCClientT2Listener listener) {
        mT2Listener = listener;
    }

    @Override
    public void onWebViewEvent(WebView webView, int eventId, Object o) {
        // The URL comes from getUrl, falling back to getCurrentUrl on a WVUCWebView; when both are
        // empty nothing is reported. Any Throwable from the lookups or the listener is swallowed,
        // so a fault here never reaches the web view.
        if (eventId == 9) {
            try {
                String url = webView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    if (webView instanceof WVUCWebView) {
                        url = ((WVUCWebView) webView).getCurrentUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (mEmptyScreenListener != null) {
                                mEmptyScreenListener.onEmptyScreen(url, o, WHITE_SCREEN_ERROR_CODE);
                            }
                        }
                    }
                } else {
                    // 业务监听，处理白屏容错
                    mEmptyScreenListener.onEmptyScreen(url, o, WHITE_SCREEN_ERROR_CODE);
                }
            } catch (Throwable ignore) {

            }
        } else if (eventId == 7) {
            // A payload that is not a map, or a map without "time", is ignored; the time value is
            // cast to String.
            if (o instanceof Map) {
                Map map = (Map) o;

                if (map.containsKey("time")){
                    String t2 = (String) map.get("time");

                    // 业务监听，处理 t2
                    if (mT2Listener != null) {
                        mT2Listener.onT2Get(webView.getUrl(), t2);
                    }
                }
            }
        }
    }

    /**
     * Clears both listeners so events that arrive later no longer reach them.
     */
    void destroy() {
        mEmptyScreenListener = null;
        mT2Listener          = null;
    }
}
