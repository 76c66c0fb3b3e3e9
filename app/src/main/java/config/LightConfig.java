package config;

/**
 * Light-sensor thresholds (lux) of the image-search camera: at or below the threshold of the time
 * of day the "turn on the light" tip is shown. Both start at 100 lux, the level at which the
 * app's other camera pages offer the light; a value assigned later replaces it.
 */
public final class LightConfig {
    public static final LightConfig instance = new LightConfig();

    public int dayLightValue = 100;
    public int nightLightValue = 100;

    private LightConfig() {
    }
}
