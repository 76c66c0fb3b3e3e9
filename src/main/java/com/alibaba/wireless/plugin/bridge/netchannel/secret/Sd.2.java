package com.alibaba.wireless.plugin.bridge.netchannel.secret;

/**
 * A plain holder for three strings. The setters accept null and do no validation, so callers must
 * check the values before use.
 */
public class Sd {
    private String accessToken;
    private String refreshToken;
    private String secretKey;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
