// Stand-in for the class com.taobao.avplayer.common.IDWLiveRenderListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.avplayer.common;

public class IDWLiveRenderListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWLiveRenderListener() {
    }

    public void onRenderError() {
    }

    public void onRenderSuccess(com.taobao.avplayer.component.DWComponent component) {
    }
}
