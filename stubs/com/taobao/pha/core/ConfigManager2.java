// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ConfigManager2. The engine itself is not here.
package com.taobao.pha.core;

public class ConfigManager2 {
    // The one manager; set up once by the host with its context, config and factory.
    public static class Holder {
        public static final ConfigManager2 INSTANCE = new ConfigManager2();
    }
    public Object config;
    public Object context;
    public static ConfigManager2 getInstance() { return Holder.INSTANCE; }
    /** A switch of the container's remote config: none is fetched here, so the caller's default. */
    public boolean getBooleanConfig(String key, boolean defaultValue) { return defaultValue; }
    public final java.util.concurrent.atomic.AtomicBoolean initialized = new java.util.concurrent.atomic.AtomicBoolean(false);
    public static boolean isSetup() { return Holder.INSTANCE.initialized.get(); }
    public Object phaFactory;
}
