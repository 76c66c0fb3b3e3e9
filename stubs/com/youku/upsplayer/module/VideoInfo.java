// Stand-in for the class com.youku.upsplayer.module.VideoInfo of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.module;

public class VideoInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public VideoInfo() {
    }

    public com.youku.upsplayer.module.Stream[] getStream() {
        Object v = values.get("Stream");
        return (com.youku.upsplayer.module.Stream[]) v;
    }
}
