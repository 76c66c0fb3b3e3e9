// Stand-in for the class com.taobao.artc.api.ArtcSignalChannelHandler of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcSignalChannelHandler {

    public ArtcSignalChannelHandler() {
    }
}
