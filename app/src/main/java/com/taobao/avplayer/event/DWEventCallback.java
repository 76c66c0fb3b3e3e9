// Stand-in for the class com.taobao.avplayer.event.DWEventCallback of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.event;

public class DWEventCallback<T> {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWEventCallback() {
    }

    public void onEventComplete(com.taobao.avplayer.event.DWEventResult p0, com.taobao.avplayer.event.DWEventSubscriber p1) {
    }

    public void onEventException(com.taobao.avplayer.event.DWEventSubscriber p0) {
    }
}
