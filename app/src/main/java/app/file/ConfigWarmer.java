package app.file;

import ability.config.OrangeConfigHelper;

/**
 * Warms the ability kit's config at start-up: runs the one-time probe for the config centre, so
 * later config reads do not pay for it.
 */
public final class ConfigWarmer {
    private ConfigWarmer() {
    }

    public static void warmUp() {
        OrangeConfigHelper.isOrangeAvailable();
    }
}
