package util;

/** Reads a config switch value. */
public final class MarqueeAdapter2 {
    private MarqueeAdapter2() {
    }

    /** "true" (any case) or "1" is on; anything else, null included, is off. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
