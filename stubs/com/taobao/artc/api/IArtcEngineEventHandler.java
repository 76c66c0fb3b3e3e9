// Stand-in for the class com.taobao.artc.api.IArtcEngineEventHandler of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.artc.api;

public class IArtcEngineEventHandler {

    public IArtcEngineEventHandler() {
    }
}
