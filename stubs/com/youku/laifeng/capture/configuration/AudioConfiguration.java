// Stand-in for the class com.youku.laifeng.capture.configuration.AudioConfiguration of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.configuration;

public class AudioConfiguration {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public int channelCount;
    public int encoding;
    public int frequency;

    public AudioConfiguration() {
    }

    public static com.youku.laifeng.capture.configuration.AudioConfiguration createDefault() {
        return new AudioConfiguration();
    }
}
