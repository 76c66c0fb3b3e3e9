/*
 * Asks a remote service for a QR code image that points at an offer's mobile detail page. The
 * overloads narrow step by step into the map-based call: missing size and el values are filled
 * with defaults, the target URL is built from the offer id and an optional query string, and the
 * request goes through AliApiProxy asynchronously. The listener receives the parsed
 * QrCodeImageResponseData; the proxy is created once per instance and reused for every call.
 */
package com.alibaba.wireless.detail_ng.utils.qr;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QrCodeBO {
    /**
     * 默认宽度
     */
    private static final int DEFAULT_WIDTH = 320;
    /**
     * 默认高度
     */
    private static final int DEFAULT_HEIGHT = 320;
    /**
     * 二维码图片指向的详情页
     */
    private static final String DETAIL_URL = "https://m.1688.com/offer/%s.html";
    /**
     * 接口请求代理
     */
    private AliApiProxy mProxy;

    public QrCodeBO() {
        mProxy = new AliApiProxy();
    }

    public void getQrCodeImage(long offerId, V5RequestListener2<QrCodeImageResponseData> listener) {
        // The long id becomes a plain string, and no query string is added.
        getQrCodeImage(offerId + "", null, listener);
    }

    public void getQrCodeImage(String offerId, String url, V5RequestListener2<QrCodeImageResponseData> listener) {
        getQrCodeImage(DEFAULT_WIDTH, DEFAULT_HEIGHT, "m", offerId, url, listener);
    }

    public void getQrCodeImage(int w, int h, String el, String offerId, String url,
            V5RequestListener2<QrCodeImageResponseData> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Width and height of zero or less fall back to 320, so w = 0 sends "320".
        params.put("w", "" + (w > 0 ? w : DEFAULT_WIDTH));
        params.put("h", "" + (h > 0 ? h : DEFAULT_HEIGHT));
        // A null or empty el is sent as "m", the same value the shorter overloads pass.
        params.put("el", (TextUtils.isEmpty(el) ? "m" : el));
        params.put("newurl", generateNewUrl(offerId, url));

        getQrCodeImage(params, listener);
    }

                /**
                 * 构造二维码请求
                 *
                 * @param params   二维码参数
                 * @param listener 请求回调
                 */
                public void getQrCodeImage(Map<String, String> params, V5RequestListener2<QrCodeImageResponseData> listener) {
                    QrCodeImageRequest request = new QrCodeImageRequest();
                    request.setParams(params);

                    // The proxy parses the reply as QrCodeImageResponse and calls the listener
                    // when the call finishes.
                    mProxy.asyncApiCall(request, QrCodeImageResponse.class, listener);
                }

                /**
                 * 在详情页地址后拼接参数，有参数时对结果进行URL编码
                 */
                private String generateNewUrl(String offerId, String subUrl) {
                    String newUrl = String.format(DETAIL_URL, offerId);
                    // Without a query string the formatted URL is sent unencoded; with one, the
                    // whole URL, scheme and slashes included, is percent-encoded, not only the
                    // query.
                    if (!TextUtils.isEmpty(subUrl)) {
                        newUrl += "?";
                        newUrl += subUrl;
                        try {
                            newUrl = URLEncoder.encode(newUrl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return newUrl;
                }
}
