/*
 * Serves a page's main HTML document from a local template instead of the network. setUrl reads
 * the pha_html and pha_html_preset query parameters of the page URL and arms the interceptor when
 * either one is non-empty. shouldIntercept then matches requests that carry the same parameter,
 * and shouldInterceptRequest builds the response. A pha_html value is looked up in the text cache
 * under a prefixed key, while a preset value is read from an asset file and kept in the shared
 * static map. Each attempt reports hit or miss and the time taken to the performance tracker.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept.html;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import app.textcache.TextCacheManager;

import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import perf.PerfTracker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.GlobalFlags;

public final class PreloadHtmlInterceptor implements IResourceIntercept {

    /**
     * Shared by all instances and keyed by preset name; only non-empty text is stored, so a
     * missing or empty asset is read again on every attempt.
     */
    public static final ConcurrentHashMap<String, String> htmlTemplateCache = new ConcurrentHashMap<>();

    public String url;
    /**
     * Set by setUrl and cleared after a template is served; volatile so a write from one thread is
     * visible to other threads reading it.
     */
    public volatile boolean active;
    public String phaHtml;
    public String presetHtml;

    @Override
    public boolean shouldIntercept(WebResourceRequest request) {
        return matchesPreload(request);
    }

    public final boolean matchesPreload(WebResourceRequest mRequest) {
        if (!active) {
            return false;
        }

        // Matching is by substring, for example phaHtml "abc" matches any request URL containing
        // "pha_html=abc".
        String url = mRequest.getUrl().toString();
        return !TextUtils.isEmpty(url)
                && (url.contains("pha_html=" + phaHtml) || url.contains("pha_html_preset=" + presetHtml));
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // A null or empty URL leaves the previous phaHtml, presetHtml and active values untouched.
        if (!TextUtils.isEmpty(this.url)) {
            try {
                Uri targetUri = Uri.parse(this.url);
                phaHtml = targetUri.getQueryParameter("pha_html");
                presetHtml = targetUri.getQueryParameter("pha_html_preset");
                active = !TextUtils.isEmpty(phaHtml) || !TextUtils.isEmpty(presetHtml);
            } catch (Exception e) {
                active = false;
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest mRequest) {
        WebResourceResponse response = null;
        String uuid;
        String html = "";

        long ts = System.currentTimeMillis();

        // When both parameters are present, pha_html wins and the preset is ignored; if neither is
        // set, html stays "" and the attempt counts as a miss.
        if (!TextUtils.isEmpty(phaHtml)) {
            uuid = phaHtml;
            html = TextCacheManager.instance.smallCache.get("pha_html_" + uuid);
        } else if (!TextUtils.isEmpty(presetHtml)) {
            uuid = presetHtml;
            if (!TextUtils.isEmpty(htmlTemplateCache.get(uuid))) {
                html = htmlTemplateCache.get(uuid);
            } else {
                // Example: preset "home" reads the asset html_template/home.html; an IOException,
                // such as a missing file, leaves html empty.
                AssetManager assets = AppUtil.getApplication().getAssets();
                try {
                    html = IoUtils.readStreamToString(assets.open("html_template/" + presetHtml + ".html"));
                    if (!TextUtils.isEmpty(html)) {
                        htmlTemplateCache.put(uuid, html);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The report id comes from the page URL given to setUrl, not from the intercepted
        // request's URL.
        String reportId = "Page_" + CamelCaseUtil.urlToCamelCase(url);
        if (!TextUtils.isEmpty(html)) {
            InputStream is = new ByteArrayInputStream(html.getBytes());
            response = new WebResourceResponse("text/html", "UTF-8", is);
            Map<String, String> requestHeaders = new HashMap<String, String>() {
                {
                    put("content-type", "text/html; charset=utf-8");
                    // Declares the HTML content type and a wildcard cross-origin header on the
                    // synthetic response.
                    put("Access-Control-Allow-Origin", "*");
                }
            };
            response.setResponseHeaders(requestHeaders);
            PerfTracker.getInstance().commitMeasure(reportId, "tsp_whpha_tpl_hit", "1");
            if (GlobalFlags.isDebugMode()) {
                long hitCost = System.currentTimeMillis() - ts;
                ToastUtils.showToastSafe(0, "" + Uri.parse(url).getPath() + "命中html模板\n耗时:"+hitCost, false);
            }
            // Disarming after the first hit means one template is served per setUrl call, while a
            // miss leaves the interceptor armed for later matching requests.
            active=false;
        }else{
            PerfTracker.getInstance().commitMeasure(reportId, "tsp_whpha_tpl_hit", "0");
        }

        // Load time is reported for hits and misses alike, measured from the start of this method.
        long cost = System.currentTimeMillis() - ts;
        PerfTracker.getInstance().commitMeasure(reportId, "tsp_whpha_tpl_load", "" + cost);

        return response;
    }
}
