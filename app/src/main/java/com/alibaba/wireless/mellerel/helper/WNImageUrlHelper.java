/*
 * Normalizes image URLs for loading. Under HTTPS, replaceImageDomain first moves known legacy http
 * image hosts onto scheme-relative CDN hosts, then createTargetUrlWithUrl adds a scheme or a full
 * host. clearHttpSchemaWithUrl strips the http: scheme on its own.
 */
package com.alibaba.wireless.mellerel.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.mellerel.config.WNConfig;

public final class WNImageUrlHelper {

    private static final String HTTP_SCHEMA = "http:";

    private WNImageUrlHelper() {

    }

    /**
     * With isAppendHost, url is treated as a path and prefixed with a whole host. Otherwise it
     * must already carry a host, and only a scheme is added. Empty or null input is returned as
     * is.
     */
    public static String createTargetUrlWithUrl(String url, boolean isAppendHost) {
        String newUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if(WNConfig.IS_HTTPS) {
                newUrl = replaceImageDomain(url);

                if (newUrl.startsWith(HTTP_SCHEMA)) {
                    newUrl = newUrl.replace(HTTP_SCHEMA, "");
                }

                if(isAppendHost) {
                    newUrl = "https://cbu01.cdn.example" +newUrl;
                } else {
                    if (!newUrl.startsWith("https")) {
                        newUrl = "https:" + newUrl;
                    }
                }
            } else {
                // Without HTTPS no domain mapping is done; only the http host or the http: scheme
                // is added.
                if(isAppendHost) {
                    newUrl = "http://img.china.trade.example" + newUrl;
                } else {
                    if (!newUrl.startsWith("http")) {
                        newUrl = "http:" + newUrl;
                    }
                }
            }
        }

        return newUrl;
    }

    public static String replaceImageDomain(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl))return imageUrl;
        // Only the first matching prefix is rewritten. The later branches use regular expressions
        // to cover numbered hosts such as i01 to i09, and unmatched URLs come back unchanged.
        if(imageUrl.startsWith("http://img.china.trade.example")){
            imageUrl = imageUrl.replace("http://img.china.trade.example","//cbu01.cdn.example");
        } else if(imageUrl.startsWith("http://img.c.legacyimg.example")){
            imageUrl = imageUrl.replace("http://img.c.legacyimg.example","//cbu01.cdn.example");
        } else if(imageUrl.startsWith("http://ms.c.legacyimg.example")){
            imageUrl = imageUrl.replace("http://ms.c.legacyimg.example","//cbu01.cdn.example");
        } else if(imageUrl.startsWith("http://bimg.c.legacyimg.example")){
            imageUrl = imageUrl.replace("http://bimg.c.legacyimg.example","//cbu01.cdn.example");
        } else if(imageUrl.startsWith("http://img.trade.example")){
            imageUrl = imageUrl.replace("http://img.trade.example","//is.cdn.example");
        } else if(imageUrl.matches("http://i0[1-9].i.legacyimg.example.*")){
            imageUrl = imageUrl.replaceFirst("http://i0[1-9].i.legacyimg.example","//is.cdn.example");
        } else if(imageUrl.matches("http://i0[0-9].c.legacyimg.example.*")){
            imageUrl = imageUrl.replaceFirst("http://i0[0-9].c.legacyimg.example","//cbu01.cdn.example");
        } else if(imageUrl.matches("http://i1[0-2].c.legacyimg.example.*")){
            imageUrl = imageUrl.replaceFirst("http://i1[0-2].c.legacyimg.example","//cbu01.cdn.example");
        } else if(imageUrl.matches("http://i0[0-5].mall.cdn.example.*")){
            imageUrl = imageUrl.replaceFirst("http://i0[0-5].mall.cdn.example","//cbu01.cdn.example");
        }
        return imageUrl;
    }

    public static String clearHttpSchemaWithUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return url;
        }

        // String.replace removes every occurrence of http:, not only the leading scheme.
        return url.startsWith(HTTP_SCHEMA) ? url.replace(HTTP_SCHEMA, Uri.EMPTY.toString()) : url;
    }

}
