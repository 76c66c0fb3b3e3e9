package config;

/** Build switches of the ANR monitor: this is a release build. */
public final class BuildConfig {
    public static final boolean IS_DEBUG = false;

    private BuildConfig() {
    }
}
