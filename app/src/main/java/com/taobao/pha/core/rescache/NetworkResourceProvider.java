/*
 * Fetches a URL with a GET through MarqueeAdapter2 and wraps a successful body as a text response
 * that also keeps the body as a String. get passes the request's URI and headers to fetch. fetch
 * returns text only for a 200 response that has headers and a body. When the provider was built
 * with verification on, the body must also match the first Content-MD5 header value. Any other
 * outcome gives null, so get returns either null or a response with non-empty text.
 */
package com.taobao.pha.core.rescache;

import android.net.Uri;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.network.INetworkResponse;
import com.taobao.pha.core.ui.view.IWebResourceRequest;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tracker.BusinessTracker;

import webresource.WebResourceResponse2;

import netutil.DisplayDensityHolder;
import netutil.MarqueeAdapter2;

public class NetworkResourceProvider implements IResourceProvider {
    /**
     * Response whose text field holds the same decoded body that is also supplied as the byte
     * stream, so readers can use the text without consuming the stream.
     */
    public static final class TextResourceResponse extends WebResourceResponse2 {
        public String text;

        public TextResourceResponse(String contentType, ByteArrayInputStream data) {
            super(contentType, null, data);
        }
    }

    /**
     * Fixed at construction; ResourcePrefetch builds its shared instance with false, so its
     * fetches skip the Content-MD5 check.
     */
    private final boolean mNeedVerification;

    public NetworkResourceProvider(boolean needVerification) {
        mNeedVerification = needVerification;
    }

    private String fetch(@NonNull String url, @Nullable Map<String, String> requestHeaders) {
        INetworkResponse response = MarqueeAdapter2.request(url,
            "GET", requestHeaders);

        if ((response != null) && (response.getHeaders() != null)) {
            if (response.getStatusCode() == 200) {
                byte[] data = response.getByteData();
                if (data == null) {
                    return null;
                }
                if (mNeedVerification) {
                    // Only accept the body when it matches the Content-MD5 header
                    Set<Map.Entry<String, List<String>>> entries = response.getHeaders().entrySet();
                    List<String> values = null;
                    for (Map.Entry<String, List<String>> entry : entries) {
                        if ((entry != null) && "content-md5".equalsIgnoreCase(entry.getKey())) {
                            values = entry.getValue();
                            break;
                        }
                    }
                    // A missing header leaves values null, so a verified fetch without Content-MD5
                    // falls through to null rather than accepting the body.
                    if ((values != null) && !values.isEmpty()) {
                        String value = values.get(0);
                        if (TextUtils.isEmpty(value)) {
                            return null;
                        }
                        if (TextUtils.equals(value, DisplayDensityHolder.md5(data))) {
                            // Decoded with the platform default charset; get re-encodes the text
                            // the same way to build the stream.
                            return new String(data);
                        }
                    }
                } else {
                    return new String(data);
                }
            }
        }
        return null;
    }

    @Override
    public TextResourceResponse get(@NonNull IWebResourceRequest webResourceRequest) {
        Uri uri = webResourceRequest.getUrl();
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
        String text = fetch(url, requestHeaders);
        if (!TextUtils.isEmpty(text)) {
            TextResourceResponse response = new TextResourceResponse(BusinessTracker.Analytics(uri),
                new ByteArrayInputStream(text.getBytes()));
            response.responseHeaders = e.a("Access-Control-Allow-Origin", "*");
            response.text = text;
            return response;
        }
        return null;
    }
}
