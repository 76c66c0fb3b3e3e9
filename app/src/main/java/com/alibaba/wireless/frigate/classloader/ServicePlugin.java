/*
 * Holder for one installed plugin: its class loader, resources and the file paths it was installed
 * to, filled in by ServicePluginBuilder.
 */
package com.alibaba.wireless.frigate.classloader;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class ServicePlugin {
    public ClassLoader pluginClassLoader;
    public Resources resources;
    public AssetManager assetMananger;
    String pluginId;
    String pluginInstallApk;
    String pluginLibSoPath;
    String pluginDexInstallPath;
    String pluginDexInstallOptimizedPath;
}
