/*
 * Holds the token, base URL and session id that form the QR page URL.
 */
package com.taobao.android.membercenter.qrregister;

public class RegisterTokenResult {
    public String token;
    public String baseUrl;
    public String sessionId;
}
