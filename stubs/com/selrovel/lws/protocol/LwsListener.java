// Stand-in for the LWP (long-link IM protocol) SDK interface LwsListener: told what happens on a link's session (handshake,
// control frames, pings, failures, session refresh and re-authentication).
package com.selrovel.lws.protocol;

public interface LwsListener {
    void onHandshakeDone();
    void onControl(byte[] data);
    void onPing();
    void onPong();
    void onFailed(String reason);
    void reAuth();
    void refreshSession();
}
