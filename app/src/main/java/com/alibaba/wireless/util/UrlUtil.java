/*
 * Merges the query of one URL into another, using a small parser that turns a raw query into a
 * key/value map. The result is rebuilt by concatenating the target's scheme, host and path, so the
 * target's port, user info and fragment are not part of it.
 */
package com.alibaba.wireless.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlUtil {

    /**
     * 合并url的query：结果使用targetUrl的scheme、host和path，
     * targetUrl的query去掉a、e参数后与baseUrl的query合并，同名参数以baseUrl为准
     * @param baseUrl
     * @param targetUrl
     * @return
     */
    public static String mergerUrlQuery(String baseUrl, String targetUrl) {
        // If either URL fails to parse, the target is returned unchanged.
        String url = targetUrl;
        URI baseUri = null;
        URI targetUri = null;
        try {
            baseUri = new URI(baseUrl);
            targetUri = new URI(targetUrl);

            Map<String, String> baseParams = getQueryParameters(baseUri.getRawQuery()); //A
            Map<String, String> targetParams = getQueryParameters(targetUri.getRawQuery()); //B
            //如果有A/E，则合并B时过滤
            targetParams.remove("a");
            targetParams.remove("e");
            // Example: base "?a=1&x=2" and target "?a=9&y=3" give {y=3} after the removals, then
            // {y=3, a=1, x=2}.
            targetParams.putAll(baseParams); //A覆盖B

            StringBuilder mergeUrlBuilder = new StringBuilder(targetUri.getScheme());
            mergeUrlBuilder.append("://");
            mergeUrlBuilder.append(targetUri.getHost());
            mergeUrlBuilder.append(targetUri.getPath());
            // Parameter order follows HashMap iteration, not the order of either source URL; raw
            // values are appended as they are, so their percent-encoding is kept.
            if (!targetParams.isEmpty()) {
                mergeUrlBuilder.append("?");
                Iterator<Map.Entry<String, String>> iterator = targetParams.entrySet().iterator();
                Map.Entry<String, String> entry = null;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    mergeUrlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
                // Drops the trailing "&" left by the loop.
                mergeUrlBuilder.deleteCharAt(mergeUrlBuilder.length() - 1);
            }
            url = mergeUrlBuilder.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return url;
    }

    private static Map<String, String> getQueryParameters(String query) {
        Map<String, String> params = new HashMap<>();
        if (null != query) {
            for (String param : query.split("&")) {
                // A pair without "=" maps to ""; for "k=v=w" only "v" is kept, because the split
                // yields three parts. A repeated key keeps its last value.
                String[] keyValue = param.split("=");
                params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return params;
    }
}
