// Stand-in for the class com.youku.upsplayer.request.NetworkParameter of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.request;

public class NetworkParameter {
    public java.lang.Object connect_timeout;
    public java.lang.Object read_timeout;

    public NetworkParameter() {
    }
}
