/*
 * Serves a WebView page's HTML from a stored template instead of the network when the page URL
 * carries a pha_html or pha_html_preset query parameter. setUrl must run first: it reads both keys
 * and arms a flag. shouldInterceptHtml then matches requests against those keys, and
 * shouldInterceptRequest builds the response. A pha_html key is looked up in ResourceCache;
 * otherwise a preset key is read from bundled assets and kept in a static map. Each call records
 * hit or miss and elapsed time, and a hit disarms the flag.
 */
package com.alibaba.wireless.windvane.pagecache.intercept.html;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.pagecache.intercept.IResourceIntercept;
import com.alibaba.wireless.zenlarex.pagecache.intercept.cache.ResourceCache;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadHtmlInterceptor implements IResourceIntercept {

    //预置html模板 key:模板名
    private static ConcurrentHashMap<String, String> presetTemplateMap = new ConcurrentHashMap<String, String>();
    /**
     * Volatile so that writes from setUrl and from a hit are seen by any thread that reads it in
     * shouldInterceptHtml.
     */
    private volatile boolean mNeedInterceptHtml;
    private String htmlTplKey;
    private String presetTplKey;
    private String mUrl;

    public PreloadHtmlInterceptor() {
    }

    public void setUrl(String url) {
        mUrl = url;

        // An empty URL leaves both keys and the flag at their earlier values rather than clearing
        // them.
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                Uri uri = Uri.parse(mUrl);
                htmlTplKey = uri.getQueryParameter("pha_html");
                presetTplKey = uri.getQueryParameter("pha_html_preset");
                //存在key,请求拦截器拦截网页请求
                mNeedInterceptHtml = !TextUtils.isEmpty(htmlTplKey) || !TextUtils.isEmpty(presetTplKey);
            } catch (Exception e) {
                // A URL that fails to parse disarms interception entirely.
                mNeedInterceptHtml = false;
            }
        }
    }


    public boolean shouldInterceptHtml(WebResourceRequest request) {
        // Also false before setUrl has armed it, since a boolean field defaults to false.
        if (!mNeedInterceptHtml){
            return false;
        }

        String url = request.getUrl().toString();
        // Matching is by substring, so with key "a" a request URL containing "pha_html=ab" also
        // matches.
        return !TextUtils.isEmpty(url) && (
                url.contains("pha_html=" + htmlTplKey) || url.contains("pha_html_preset=" + presetTplKey)
        );
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse response = null;
        long start = System.currentTimeMillis();

        //预制模板
        String presetHtmlTpl = "";
        // The pha_html key takes precedence; the preset key is consulted only when it is empty.
        if (!TextUtils.isEmpty(htmlTplKey)) {
            presetHtmlTpl = ResourceCache.getInstance().gethtml(getCacheName(htmlTplKey));
        } else if (!TextUtils.isEmpty(presetTplKey)) {
            if (!TextUtils.isEmpty(presetTemplateMap.get(presetTplKey))) {
                presetHtmlTpl = presetTemplateMap.get(presetTplKey);
            } else {
                InputStream is = null;
                AssetManager am = AppUtil.getApplication().getAssets();
                try {
                    is = am.open("html_template/" + presetTplKey + ".html");
                    presetHtmlTpl = IOUtils.readFromInputStream(is);
                    if (!TextUtils.isEmpty(presetHtmlTpl)){
                        presetTemplateMap.put(presetTplKey, presetHtmlTpl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Derived from the page URL given to setUrl, not the intercepted request's URL, so all
        // metrics land under the page.
        String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(mUrl);

        //构造response
        if (!TextUtils.isEmpty(presetHtmlTpl)) {
            InputStream body = new ByteArrayInputStream(
                    presetHtmlTpl.getBytes());
            response = new WebResourceResponse("text/html", "UTF-8", body);
            response.setResponseHeaders(new HashMap<String, String>() {
                {
                    put("content-type", "text/html; charset=utf-8");
                    put("Access-Control-Allow-Origin", "*");
                }
            });
            // Hit is recorded as "1", a miss below as "0", under the same metric name.
            PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_hit", "1");

            if (Global.isDebug()){
                ToastUtil.showToast(Uri.parse(mUrl).getPath()+ "命中html模板\n耗时:"+(System.currentTimeMillis() - start));
            }
            //命中模板后不再拦截
            mNeedInterceptHtml = false;
        } else {
            PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_hit", "0");
            // Null lets the WebView load the request normally.
            response = null;
        }
        // Recorded on hit and miss alike, including the cache or asset read time.
        PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_load", "" + (System.currentTimeMillis() - start));

        return response;
    }

    private String getCacheName(String key) {
        // For example, key "home" gives cache name "pha_html_home".
        return "pha_html_" + key;
    }

}
