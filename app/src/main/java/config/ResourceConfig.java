package config;

import android.content.Context;

import com.cyrarex.imagesearch.utils.SPUtil;

/**
 * Resource links of the image search pages, as the image search config stored them on launch.
 */
public final class ResourceConfig {

    private ResourceConfig() {
    }

    /**
     * The stored value of the key, or "" when none was stored.
     */
    public static String getString(Context context, String key) {
        return SPUtil.getString(context, key, "");
    }
}
