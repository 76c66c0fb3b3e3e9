// Stand-in for the class com.youku.laifeng.capture.configuration.CameraConfiguration of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.configuration;

public class CameraConfiguration {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.lang.Object Facing;
    public static java.lang.Object Orientation;
    public boolean facing;
    public int orientation;

    public CameraConfiguration() {
    }

    public static java.lang.Object createDefault() {
        return null;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setOrientation(java.lang.Object p0) {
            values.put("Orientation", p0);
            return null;
        }
    }
}
