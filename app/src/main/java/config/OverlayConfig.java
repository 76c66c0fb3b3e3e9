package config;

/**
 * Global switch of the recommendation overlay ("see more" layer on a card). It starts on; while it
 * is off the overlay handlers post nothing.
 */
public final class OverlayConfig {
    public static volatile boolean canShowOverlay = true;

    private OverlayConfig() {
    }
}
