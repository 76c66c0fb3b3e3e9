// Stand-in for the class com.youku.upsplayer.network.HttpTask of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.network;

public class HttpTask {

    public HttpTask() {
    }
}
