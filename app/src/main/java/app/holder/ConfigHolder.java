/*
 * Holds one Config, built by ConfigFactory.create when this class is first loaded and shared by
 * every reader of the field.
 */
package app.holder;

import app.settings.base.Config;
import app.settings.base.ConfigFactory;

public final class ConfigHolder {
    public static final Config config = ConfigFactory.create();
}
