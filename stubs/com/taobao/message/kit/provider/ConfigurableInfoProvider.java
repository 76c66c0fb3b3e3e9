// Stand-in for the message SDK interface com.taobao.message.kit.provider.ConfigurableInfoProvider (outside code, not in the tree):
// the host's remote configuration: a value by group and key (the default when it has none, in the default's type),
// and listeners told when a group's values change.
package com.taobao.message.kit.provider;

import java.util.Map;

public interface ConfigurableInfoProvider {
    <T> T getConfig(String group, String key, T defaultValue);

    void registerConfigUpdateListener(String group, ConfigurableInfoUpdateListener listener);

    interface ConfigurableInfoUpdateListener {
        void onConfigUpdate(String group, Map<String, String> values);
    }
}
