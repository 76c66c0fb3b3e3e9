/*
 * Lets an implementer state whether it needs authentication; AliWVLiteWebView always answers true.
 */
package com.alibaba.wireless.zenlarex.lite.auth;

public interface IAuthenticator {
    boolean needAuth();
}
