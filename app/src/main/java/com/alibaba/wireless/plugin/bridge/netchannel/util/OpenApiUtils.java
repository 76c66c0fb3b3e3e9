package com.alibaba.wireless.plugin.bridge.netchannel.util;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing and URL building for the open API gateway. The signature is the upper-case hex HMAC-SHA1,
 * keyed by the app's secret, of the URL path followed by each parameter's name and value, the
 * parameters in name order.
 */
public class OpenApiUtils {

    public static String signatureWithParamsAndUrlPath(String urlPath, Map params, String secretKey) {
        StringBuilder input = new StringBuilder(urlPath);
        if (params != null) {
            for (Map.Entry<Object, Object> entry : new TreeMap<Object, Object>(params).entrySet()) {
                input.append(entry.getKey()).append(entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(input.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The URL with each parameter appended to its query, names and values encoded.
     */
    public static String getWholeUrl(String url, Map params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                builder.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        return builder.build().toString();
    }
}
