package exposure;

/** Exposure tracking settings: how many cached exposures make the cache report at once. */
public final class ExposureCache {
    public static volatile int reportThreshold = 100;

    private ExposureCache() {
    }
}
