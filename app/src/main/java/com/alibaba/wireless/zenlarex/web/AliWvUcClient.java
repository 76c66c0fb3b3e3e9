/*
 * Turns four WebView event types into blank-screen reports for the page's tracker. It does this
 * only when tracking is enabled in the white-page config and the WebView supplies a tracker. Types
 * 9, 16 and 23 carry a numeric value parsed from the event data. Type 15 carries "key^value" pairs
 * separated by ";", which become a map. Prerendered AliWebViews whose URL contains
 * "_wv_preload=true" are skipped.
 */
package com.alibaba.wireless.zenlarex.web;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.zenlarex.monitor.IWebApm;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;
import com.uc.webview.export.WebView;

import whitepage.WhitePageConfig;

import java.util.HashMap;

public final class AliWvUcClient extends WVUCClient {
    public AliWvUcClient(IWVWebView view) {
        super(view);
    }

    @Override
    public final void onWebViewEvent(WebView webView, int type, Object data) {
        super.onWebViewEvent(webView, type, data);
        if ((type == 9 || type == 15 || type == 16 || type == 23) && WhitePageConfig.DEFAULT.trackEnabled && (webView instanceof IWebApm)) {
            WVSolneTecTracker solneTecTracker = ((IWebApm) webView).getSolneTecTracker();
            if (solneTecTracker != null) {
                if (webView instanceof AliWebView) {
                    AliWebView aliWebView = (AliWebView) webView;
                    String url = aliWebView.getUrl();
                    if (aliWebView.isPreRender() && !TextUtils.isEmpty(url) && url.contains("_wv_preload=true")) {
                        return;
                    }
                }
                // Type 15 always reports 3. Other types keep 3 when the data does not parse as an
                // integer; for example, null data becomes "null" and stays 3.
                int intValue = 3;
                if (type != 15) {
                    try {
                        intValue = Integer.parseInt(String.valueOf(data));
                    } catch (NumberFormatException e) {
                        Log.e("AliWVUCClient", "parse white_time error: " + e.getMessage());
                    }
                }
                int i = intValue;

                if (type == 9) {
                    solneTecTracker.onU4SolneTecEvent("EMPTY_SCREEN", i, null);
                } else if (type == 15) {
                    HashMap<String, String> map = new HashMap<>();
                    String[] split = String.valueOf(data).split(";");
                    int length = split.length;
                    int i2 = 0;
                    while (i2 < length) {
                        // Parts without exactly one "^" are dropped, and a repeated key keeps its
                        // last value. Example: "a^1;b;c^2" gives {a=1, c=2}.
                        String[] split2 = split[i2].split("\\^");
                        if (split2.length == 2) {
                            map.put(split2[0], split2[1]);
                        }
                        i2++;
                    }
                    solneTecTracker.onU4SolneTecEvent("EMPTY_SCREEN_INFO", i, map);
                } else if (type == 16) {
                    solneTecTracker.onU4SolneTecEvent("BASE_COLOR_EMPTY_SCREEN", i, null);
                } else if (type == 23) {
                    solneTecTracker.onU4SolneTecEvent("MULTI_COLOR_EMPTY_SCREEN", i, null);
                }
            }
        }
    }
}
