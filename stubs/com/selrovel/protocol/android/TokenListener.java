// Stand-in for the LWP (long-link IM protocol) SDK interface TokenListener: what the link asks of the app about sign-in (the auth uri, the token, the uris that need none) and tells it (token required, token invalid, the auth result).
package com.selrovel.protocol.android;

import java.util.List;

public interface TokenListener {
    String authUri();
    String token();
    List<String> noAuthUris();
    void tokenRequired();
    void tokenInvalid();
    void tokenAuthResult(AuthResult result);

    /** How a token sign-in on the link ended. */
    enum AuthResult { SUCCESS, FAILED }
}
