// Stand-in for the class com.youku.upsplayer.data.ConnectStat of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.data;

public class ConnectStat {
    public boolean connect_success;
    public int response_code;

    public ConnectStat() {
    }
}
