// Stand-in for the message SDK interface com.taobao.message.kit.provider.ConfigurableInfoProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface ConfigurableInfoProvider {
    String getConfig(String p0, String p1, Object p2);
    String getConfig(String p0, String p1, String p2);
    void registerConfigUpdateListener(String p0, Object p1);
}
