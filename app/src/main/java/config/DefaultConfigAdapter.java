package config;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;

/**
 * The privacy settings page's config adapter when the app supplies no config of its own: there
 * is nothing to set up once the settings page is registered.
 */
public class DefaultConfigAdapter implements IConfigAdapter {
    public void onRegistered() {
    }
}
