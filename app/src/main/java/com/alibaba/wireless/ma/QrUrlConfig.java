/*
 * Holds string constants for QR-code handling: full URLs, bare paths and one host name, several
 * ending in an open query parameter.
 */
package com.alibaba.wireless.ma;

public class QrUrlConfig {
    public static final String QRCODE_OFFER = "http://detail.m.market.example/page/index.html";
    /**
     * Path only, with no scheme or host; it ends in an empty type query parameter.
     */
    public static final String QRCODE_URL_PATH = "/touch/code/sUrl?type=";
    public static final String QRCODE_DECRYPT_NOW = "http://qr.market.example/rush.html?newsecret=";
    public static final String QRCODE_DECRYPT_FORMER = "http://ma.m.market.example/touch/code/rushCode/?type=";
    public static final String QRCODE_DECRYPT_PATH = "/rush.html?";
    public static final String QRCODE_DECRYPT_ONLINE_HOST = "qr.market.example";
    public static final String QRCODE_MELLEREL = "http://mellerel.m.market.example/page/index.html";
    /**
     * Scheme prefix with its separator, the same scheme every full URL in this class starts with.
     */
    public static final String STRING_PROTOCOL = "http://";
}
