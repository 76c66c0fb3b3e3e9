/*
 * Requests a QR code image for an offer through an async API call. The overloads narrow step by
 * step: an offer ID becomes a string, then default size and level fill in, then a parameter map is
 * built and sent. Each path reaches the map overload, which wraps the map in a QrCodeImageRequest.
 * The listener gets a QrCodeImageResponseData.
 */
package com.alibaba.wireless.v5.detail.netdata.qr;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {

    /**
     * One proxy per instance, shared by every call made through this object.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    private static final int DEFAULT_HEIGHT = 320;
    private static final int DEFAULT_WIDTH = 320;
    private static final String DETAIL_URL = "http://m.1688.com/offer/%s.html";

    public void getQrCodeImage(long offerId, V5RequestListener2<QrCodeImageResponseData> listener) {
        // Concatenation turns the long into its decimal text. A null suffix means generateNewUrl
        // adds no query and does no encoding.
        getQrCodeImage(offerId + "", null, listener);
    }

    public void getQrCodeImage(String offerId, String tagSuffix, V5RequestListener2<QrCodeImageResponseData> listener) {
        getQrCodeImage(DEFAULT_WIDTH, DEFAULT_HEIGHT, "m", offerId, tagSuffix, listener);
    }

    public void getQrCodeImage(int width, int height, String el, String offerId, String tagSuffix, V5RequestListener2<QrCodeImageResponseData> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Zero or a negative value falls back to 320, so passing 0 for width means default.
        params.put("w", width > 0 ? "" + width : DEFAULT_WIDTH + "");
        params.put("h", height > 0 ? "" + height : DEFAULT_HEIGHT + "");
        // Both null and empty fall back to "m", the same value the shorter overload passes.
        params.put("el", TextUtils.isEmpty(el) ? "m" : el);
        params.put("newurl", generateNewUrl(offerId, tagSuffix));
        getQrCodeImage(params, listener);
    }

    public void getQrCodeImage(Map<String, String> params, V5RequestListener2<QrCodeImageResponseData> listener) {
        QrCodeImageRequest request = new QrCodeImageRequest();
        request.setParams(params);
        mProxy.asyncApiCall(request, QrCodeImageResponse.class, listener);
    }

    private String generateNewUrl(String offerId, String tagSuffix) {
        // Substitutes the offer ID into the detail page template.
        String newUrl = String.format(DETAIL_URL, offerId);
        // With offerId 123 and suffix a=b, the string becomes the page address for 123 followed by
        // ?a=b. It is then percent-encoded whole, so ':', '/', '?' and '=' become escapes. Without
        // a suffix the bare address is returned unencoded.
        if (!TextUtils.isEmpty(tagSuffix)) {
            newUrl += "?";

            newUrl += tagSuffix;

            try {
                newUrl = URLEncoder.encode(newUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, newUrl keeps its unencoded value with the suffix appended.
                e.printStackTrace();
            }

        }
        return newUrl;
    }
}
