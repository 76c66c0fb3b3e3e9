// Stand-in for the class com.taobao.taolive.model.LiveEndMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.model;

public class LiveEndMessage {
    public java.lang.String replayUrl;

    public LiveEndMessage() {
    }
}
