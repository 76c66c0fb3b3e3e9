// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IConfigProvider:
// the app's source of PHA switches and settings (handed to PHASDK at setup). The engine itself is not here.
package com.taobao.pha.core;

import android.content.Context;

public interface IConfigProvider {
    /** Whether a link with a "pha_manifest" parameter opens as a preset-manifest PHA page. */
    boolean enableManifestPreset();

    /** Whether the PHA storage API is on. */
    boolean enableStorage();

    /** The setting's text, or null when there is none. */
    String getConfig(String key);

    /** The setting as a boolean, defaultValue when it is missing or not a boolean. */
    boolean getBooleanConfig(String key, boolean defaultValue);

    /** Whether the named feature is opened on this device. */
    boolean isFeatureOpened(Context context, String feature);
}
