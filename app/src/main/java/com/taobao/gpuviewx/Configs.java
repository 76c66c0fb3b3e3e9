/*
 * Debug flags plus an optional remote-config hook that string lookups consult first.
 */
package com.taobao.gpuviewx;

public class Configs {

    public static final boolean IS_ELAPSE_DEBUG = false;
    public static final boolean IS_DEBUG = false;
    public static IRemoteConfigure REMOTE_CONFIGURE;

    /**
     * Returns def when no configurer is installed or when it yields null for the key.
     */
    public static String getRemoteConfig(String key, String def) {
        if (REMOTE_CONFIGURE != null) {
            String content = REMOTE_CONFIGURE.getConfig(key);
            if (content != null) {
                return content;
            }
        }
        return def;
    }

    public interface IRemoteConfigure {
        String getConfig(String key);
    }
}
