// Stand-in for the outside interface ConfigManager (com.taobao.tao.messagekit.base, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base;

public interface ConfigManager {
    public static void setRemoteConfig(Object a0) {
    }

    public static interface IRemoteConfig {
        String getConfig(String a0, String a1, String a2);

        long getServerTime();
    }
}
