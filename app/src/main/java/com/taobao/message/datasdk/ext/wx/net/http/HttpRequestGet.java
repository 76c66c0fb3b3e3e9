/*
 * GET request that first looks for a known bad web token in the query string and, if found,
 * answers locally with the canned token-failure reply instead of calling the parent's execute.
 * parseQueryString is public and static and turns a URL's query into a decoded key-value map, but
 * only for CDN URLs or URLs matching one of two host patterns; for any other URL it returns an
 * empty map.
 */
package com.taobao.message.datasdk.ext.wx.net.http;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.CDNUtil;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class HttpRequestGet extends BaseHttpGetRequest {

    public static final String MOBILE_IM_WEB_DOMAIN =
            "^((http:)|(https:))?//interface\\.((im\\.taobao\\.com)|(im\\.daily\\.taobao\\.net)|(im\\.pre\\.taobao\\.com)).*";

    public HttpRequestGet(String url) {
        this(url, (Map<String, String>)null);
    }

    public HttpRequestGet(String url, Map<String, String> headers) {
        super(url, headers);
    }

    public HttpRequestGet(String url, Map<String, String> headers, final IWxCallback callback) {
        super(url, headers, callback);
    }

    public HttpRequestGet(String url, String responseEncoding, Map<String, String> headers, final IWxCallback callback) {
        super(url, responseEncoding, headers, callback);
    }

    @Override
    public byte[] execute() {
        // For an unrecognised host the map is empty, so the token check is skipped and the normal
        // request runs.
        final Map<String, String> queryMap = parseQueryString(url);
        // 带有错误web token时直接返回token校验失败
        if (queryMap != null && queryMap.containsKey("wx_web_token")) {
            String wx_web_token = queryMap.get("wx_web_token");
            if (!TextUtils.isEmpty(wx_web_token)) {
                // A token of exactly 'wrongWebToken' is answered without any network call: the
                // failure JSON is passed to onSuccess, not onError, and its UTF-8 bytes are
                // returned.
                if (wx_web_token.equals("wrongWebToken")) {
                    if (callback != null) {
                        callback.onSuccess(SIGN_ERROR_CODE);
                    }
                    try {
                        return SIGN_ERROR_CODE.getBytes(DEFAULT_ENCODE);
                    } catch (UnsupportedEncodingException e) {
                        WxLog.e("WxException", "BaseHttpGetRequest" + e.getMessage(), e);
                    }
                }
            }
        }
        return super.execute();
    }

    public static final Map<String, String> parseQueryString(String url) {
        Map<String, String> queryMap = new HashMap<>();
        if (TextUtils.isEmpty(url) ||
                !(CDNUtil.isCDNUrl(url)
                        || url.matches("^((http:)|(https:))?//ftsproxy\\.wangxin\\.((taobao\\.com)|(daily\\.taobao\\.net)|(test\\.taobao\\.net)).*")
                        || url.matches(MOBILE_IM_WEB_DOMAIN))) {
            // Returns an empty, mutable map rather than null for empty or non-matching URLs.
            return queryMap;
        }
        int idx = url.indexOf('?');
        if (idx >= 0) {
            String queryString = url.substring(idx + 1);
            // StringTokenizer skips empty pieces, so '&&' or a trailing '&' add nothing; a '#'
            // fragment after the query is not stripped and stays in the last value.
            StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
            while (tokenizer.hasMoreTokens()) {
                String kv = tokenizer.nextToken();
                if (kv.contains("=")) {
                    // Splitting on '=' also skips empty tokens: 'a=b' gives a to b, 'a=b=c' keeps
                    // only b, and 'a=' or '=b' make the second nextToken throw
                    // NoSuchElementException, which is logged and that pair skipped. A repeated
                    // key keeps its last value.
                    StringTokenizer kvTokenizer = new StringTokenizer(kv, "=");
                    try {
                        if (kvTokenizer.hasMoreTokens()) {
                            // Key and value are URL-decoded as UTF-8; a bad percent escape such as
                            // '%zz' throws IllegalArgumentException and only that pair is dropped.
                            queryMap.put(URLDecoder.decode(kvTokenizer.nextToken(), DEFAULT_ENCODE),
                                    URLDecoder.decode(kvTokenizer.nextToken(), DEFAULT_ENCODE));
                        }
                    } catch (NoSuchElementException e) {
                        WxLog.e("CloudChatSyncUtil", "url = " + url + "  " + e.getMessage(),e);
                    } catch (UnsupportedEncodingException e) {
                        WxLog.e("CloudChatSyncUtil", "url = " + url + "  " + e.getMessage(),e);
                    } catch (IllegalArgumentException e) {
                        WxLog.e("CloudChatSyncUtil", "url = " + url + "  " + e.getMessage(),e);
                    }
                }
            }
        }
        return queryMap;
    }

}
