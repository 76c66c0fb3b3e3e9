// Stand-in for the class com.youku.laifeng.capture.configuration.CameraConfiguration of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.configuration;

public class CameraConfiguration {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static com.youku.laifeng.capture.configuration.CameraConfiguration.Facing Facing;
    public static com.youku.laifeng.capture.configuration.CameraConfiguration.Orientation Orientation;
    public boolean facing;
    public int orientation;

    public CameraConfiguration() {
    }

    public static com.youku.laifeng.capture.configuration.CameraConfiguration createDefault() {
        return new CameraConfiguration();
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

    public static class Facing {
        public static final boolean FRONT = false;

        public Facing() {
        }
    }

    public static class Orientation {
        public static final int LANDSCAPE = 1;
        public static final java.lang.Object PORTRAIT = null;

        public Orientation() {
        }
    }
}
