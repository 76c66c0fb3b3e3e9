// Stand-in for the message SDK interface com.taobao.message.kit.provider.ConfigurableInfoProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import java.util.Map;

public interface ConfigurableInfoProvider {
    <T> T getConfig(String group, String key, T defaultValue);

    void registerConfigUpdateListener(String group, ConfigurableInfoUpdateListener listener);

    interface ConfigurableInfoUpdateListener {
        void onConfigUpdate(String group, Map<String, String> args);
    }
}
