package privacy;

import android.app.Application;

import app.privacy.PrivacyConfig;
import app.privacy.SettingPageManager;
import config.DefaultConfigAdapter;

/**
 * Sets up the privacy settings page at launch with the default config adapter and no navigation
 * adapter of its own (the settings page then opens pages with its default one).
 */
public final class PrivacyInitializer {
    private PrivacyInitializer() {
    }

    public static void init(Application app) {
        PrivacyConfig config = new PrivacyConfig.PrivacyConfigBuilder(new DefaultConfigAdapter()).build();
        SettingPageManager.getInstance().init(app, config);
    }
}
