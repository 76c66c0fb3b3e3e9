/*
 * Serves WebView GET requests for HTML pages, or for URLs carrying a callback parameter, by
 * fetching them through a synchronous proxy network call instead of letting the WebView load them.
 * shouldInterceptRequest filters the request, adds the WebView's cookies and a Referer from
 * setFirstUrl to its headers, sends a NetProxyRequest and parses the NetProxyResponse. The
 * returned body, MIME type, encoding and headers become a WebResourceResponse. Cookies from the
 * response are stored back, and the listed sub-resources are passed to SubResourceCacheManager for
 * loading. Any null return lets the WebView load the request itself.
 */
package com.alibaba.wireless.zenlarex.pagecache.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.zenlarex.pagecache.SubResourceCacheManager;
import com.alibaba.wireless.zenlarex.proxy.NetProxyRequest;
import com.alibaba.wireless.zenlarex.proxy.NetProxyResponse;
import com.alibaba.wireless.zenlarex.proxy.RealResponse;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

public class MainResourceIntercept implements IResourceIntercept {


    /**
     * Sent as the Referer header on every proxied request; it stays null until setFirstUrl is
     * called.
     */
    private String mFirstUrl;

    public void setFirstUrl(String firstUrl) {
        mFirstUrl = firstUrl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Log.i("getData", "start  " + webResourceRequest.getUrl());
        String method = webResourceRequest.getMethod();
        // Only GET requests are proxied, since only the URL and headers are forwarded and no
        // request body.
        if (!"GET".equals(method)) {
            return null;
        }
        long l = System.currentTimeMillis();
        if (webResourceRequest == null) {
            return null;
        }
        if (webResourceRequest.getUrl() == null) {
            return null;
        }
        String s = webResourceRequest.getUrl().toString();
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String query = webResourceRequest.getUrl().getEncodedQuery();
        Map<String, String> map = webResourceRequest.getRequestHeaders();

        //tb不拦截
        if (s.contains("ac.mmstat.com") || s.contains("log.mmstat.com")) {
            return null;
        }
        // A URL ending in "/index.html" is intercepted, while one ending in "/app.js" without a
        // callback parameter is not.
        if (!(s.contains(".html") || s.contains("callback="))) {
            return null;
        }
        Log.i("getData", "spdy  start" + s);
        NetService netService = ServiceManager.get(NetService.class);
        NetProxyRequest netProxyRequest = new NetProxyRequest();

        if (!TextUtils.isEmpty(query)) {
            netProxyRequest.setQueryString(query);
        }
        // The cookie and Referer are added into the WebView's own header map, which is then
        // serialized to JSON for the proxy.
        if (map != null) {
            String decode = s;
            try {
                Log.i("getData", "original " + s);
                // Decoding only serves the cookie lookup below; if it fails, the raw URL is used,
                // and the proxy still receives the undecoded URL.
                decode = URLDecoder.decode(s, "utf-8");
                if (true) {
                    Log.i("getData", "decode " + decode);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

            Uri uri = Uri.parse(decode);
            String authority = uri.getAuthority();
            CookieManager cookieManager = CookieManager.getInstance(webView);

            // Cookies are looked up by authority (host and optional port), not by the full URL.
            String cookie = cookieManager.getCookie(authority);
            if (!TextUtils.isEmpty(cookie)) {
                map.put("Cookie", cookie);
            }
            map.put("Referer", mFirstUrl);
            netProxyRequest.setHeaders(JSON.toJSON(map).toString());
        }
        netProxyRequest.setUrl(s);
        long sTime = System.currentTimeMillis();
        // This blocks the calling thread until the proxy answers; a null result is replaced by an
        // empty NetResult so getBytedata can still be called.
        NetResult result = netService.syncConnect(new NetRequest(netProxyRequest, NetProxyResponse.class), null);
        if (result == null) {
            result = new NetResult();
        }

        long sTime1 = System.currentTimeMillis();
        Log.i("getData", "mtop cost " + (sTime1 - sTime));

        NetProxyResponse netProxyResponse = (NetProxyResponse) ResponseDataParserSupport.instance().syncPaser(result.getBytedata(), NetProxyResponse.class);
        Log.i("getData", "json cost " + (System.currentTimeMillis() - sTime1) + " " + netProxyResponse);
        if (netProxyResponse == null) {
            return null;
        }
        RealResponse realResponse = netProxyResponse.getData();
        if (realResponse == null) {
            return null;
        }
        // The header field holds the real response's headers as a JSON string; if it parses to
        // null, the WebView loads the page itself.
        JSONObject jsonObject = JSON.parseObject(realResponse.getHeader());
        if (jsonObject == null) {
            Log.i("getData", "fail " + s);
            return null;
        }
        String content = (String) jsonObject.get("Content-Type");
        if (content == null) {
            return null;
        }
        // A value like "text/html; charset=utf-8" gives "text/html" at split[0] as the MIME type.
        String[] split = content.split(";");
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            Log.i("getData", "sucess ");
            // The body arrives as a string and is turned back into bytes with the encoding the
            // proxy reports; the same encoding is passed to WebResourceResponse so the WebView
            // decodes it consistently.
            byteArrayInputStream = new ByteArrayInputStream(realResponse.getData().getBytes(realResponse.getEncode()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // The headers are parsed a second time, as a plain Map, for setResponseHeaders.
        Map headMap = (Map) JSON.parse(realResponse.getHeader());
        saveCookie(s, netProxyResponse.getData().getCookieList());
        WebResourceResponse webResourceResponse = new WebResourceResponse(split[0], realResponse.getEncode(), byteArrayInputStream);
        webResourceResponse.setResponseHeaders(headMap);
        Log.i("getData", "cost " + (System.currentTimeMillis() - sTime));
        // Sub-resource loading starts once the main response is built and before it is returned to
        // the WebView.
        SubResourceCacheManager.getInstance().startLoad(realResponse.getResourceUrl(), realResponse.getResourceList());
        Log.i("getData", "encode   " + realResponse.getEncode());
        return webResourceResponse;
    }


    /**
     * 设置cookie
     */
    private void saveCookie(String url, ArrayList<String> cookieList) {
        // When CollectionUtil reports the list empty, nothing is stored or flushed.
        if (CollectionUtil.isEmpty(cookieList)) {
            return;
        }
        // Unlike the lookup in shouldInterceptRequest, this instance is obtained without a
        // WebView.
        CookieManager cookieManager = CookieManager.getInstance();
        for (int i = 0; i < cookieList.size(); i++) {
            String cookie = cookieList.get(i);
            // Empty entries are skipped; each other cookie is set against the full request URL.
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, cookie);
            }
        }
        //将内存中的Cookies 写入到内存卡中
        cookieManager.flush();
    }
}
