/*
 * Holds mutable white-page detection settings with their defaults. DEFAULT is one shared instance,
 * so assigning its fields changes them for every reader.
 */
package whitepage;

import java.util.HashMap;

public final class WhitePageConfig {
    public static final WhitePageConfig DEFAULT = new WhitePageConfig();

    public boolean enabled = false;
    public float initialRatio = 0.0f;
    /**
     * These are raw-typed maps, so their entries are not type-checked.
     */
    public final HashMap pageRecords = new HashMap<>();
    public float minPixelRatio = 0.3f;
    public float maxPixelRatio = 0.9f;
    public long timeoutMillis = 6000L;
    public final HashMap elementRecords = new HashMap<>();
    public float sampleRatio = 0.2f;
    public float scale = 1.0f;
    public boolean trackEnabled = true;
    public String version = "5.18.9.0";
}
