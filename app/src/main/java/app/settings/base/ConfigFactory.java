package app.settings.base;

/** Makes the settings object. */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    public static Config create() {
        return new Config();
    }
}
