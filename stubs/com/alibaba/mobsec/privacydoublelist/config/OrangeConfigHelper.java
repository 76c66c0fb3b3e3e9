// Stand-in for the outside class OrangeConfigHelper (com.alibaba.mobsec.privacydoublelist.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobsec.privacydoublelist.config;

public class OrangeConfigHelper {
    public OrangeConfigHelper() {
    }

    public static boolean initialized;

    public static Class listenerClass;

    public static Object namespaces;

    public static Object orangeInstance;

    public static java.lang.reflect.Method registerMethod;

    public static java.util.Map<java.lang.String,java.lang.String> getConfig(String a0) {
        return null;
    }

    public static java.util.Map<java.lang.String,java.lang.String> getConfigs(String group) {
        return getConfig(group);
    }

    /** Told when the privacy list config changes. */
    public interface ConfigListener {
    }

    public static void init() {
    }
}
