package config;

/**
 * Light-sensor thresholds (lux) of the image-search camera: at or below the threshold of the
 * time of day the "turn on the light" tip is shown. Nothing here sets them, so both stay 0 (the
 * tip shows only in full darkness) until a value is assigned.
 */
public final class LightConfig {
    public static final LightConfig instance = new LightConfig();

    public int dayLightValue;
    public int nightLightValue;

    private LightConfig() {
    }
}
