// Stand-in for the class com.youku.laifeng.capture.configuration.VideoConfiguration of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.configuration;

public class VideoConfiguration {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public int height;
    public int width;

    public VideoConfiguration() {
    }

    public static com.youku.laifeng.capture.configuration.VideoConfiguration createDefault() {
        return new VideoConfiguration();
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setBps(int p0, int p1) {
            return null;
        }
    }
}
