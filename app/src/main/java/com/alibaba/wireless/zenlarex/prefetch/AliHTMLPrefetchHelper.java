/*
 * Starts a shared GET prefetch of an HTML URL through the WindVane network service and supplies
 * the rule that decides whether a later request may reuse the prefetched response. The matcher
 * compares two URLs by scheme, host and path. It then also compares their queries, unless the
 * prefetched URL carries ignore_prefetch_query_match=true, in which case scheme, host and path
 * alone decide.
 */
package com.alibaba.wireless.zenlarex.prefetch;

import android.net.Uri;
import android.taobao.windvane.export.network.NetworkService;
import android.taobao.windvane.export.network.Request;
import android.text.TextUtils;
import android.util.Log;

/**
 * 标准静态HTML预加载的工具类
 */
public class AliHTMLPrefetchHelper {

    public static void preloadHTMLResource(String url) {
        NetworkService.prefetchSharedResource(new Request.Builder()
                .setUrl(url)
                .setMethod("GET")
                .setPrefetchMatcher((url1, url2) -> {
                    if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
                        return false;
                    }
                    Uri prefetchUri = Uri.parse(url1);
                    Uri targetUri = Uri.parse(url2);
                    boolean result = false;
                    // A null scheme, host or path on the prefetched URL rules out a match even
                    // when the target also lacks that part.
                    boolean schemeMatch = prefetchUri.getScheme() != null && prefetchUri.getScheme().equals(targetUri.getScheme());
                    boolean instanceMatch = prefetchUri.getHost() != null && prefetchUri.getHost().equals(targetUri.getHost());
                    boolean pathMatch = prefetchUri.getPath() != null && prefetchUri.getPath().equals(targetUri.getPath());
                    boolean urlMatch = schemeMatch && instanceMatch && pathMatch;
                    if (url1.contains("ignore_prefetch_query_match=true")) {
                        result = urlMatch;
                    } else {
                        String prefetchQuery = prefetchUri.getQuery();
                        String targetQuery = targetUri.getQuery();
                        // Queries match when either contains the other, so a=1 matches a=1&b=2 in
                        // both directions, while a URL with no query never matches on this branch.
                        if (null != prefetchQuery && null != targetQuery && urlMatch && (prefetchQuery.contains(targetQuery) || targetQuery.contains(prefetchQuery))) {
                            result = true;
                        }
                    }
                    Log.i("AliHTMLPrefetchHelper", "preloadHTMLResource: matched=" + result + "url=" + url1);
                    return result;
                }).build());
    }
}
