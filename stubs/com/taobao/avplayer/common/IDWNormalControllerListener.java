// Stand-in for the class com.taobao.avplayer.common.IDWNormalControllerListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWNormalControllerListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWNormalControllerListener() {
    }

    public void hide() {
    }

    public void show() {
    }
}
