// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ConfigManager2. The engine itself is not here.
package com.taobao.pha.core;

public class ConfigManager2 {
    public static Object Holder;
    public Object config;
    public Object context;
    public static <T> T getInstance() { return null; }
    public Object initialized;
    public static boolean isSetup() { return false; }
    public Object phaFactory;
}
