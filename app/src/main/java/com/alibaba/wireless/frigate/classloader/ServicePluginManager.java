/*
 * Process-wide registry. init builds a plugin from each file under the assets folder "dexplugin"
 * and adds the ones that succeed to the shared static plugins list. It then swaps the class loader
 * held in the context's package info for ServiceClassLoader, so later lookups through that loader
 * try the plugins first. ServiceClassLoader reads the same list on every lookup, so the list's
 * contents decide what it can find.
 */
package com.alibaba.wireless.frigate.classloader;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.frigate.hook.HookClass;
import com.alibaba.wireless.frigate.hook.HookInjector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ServicePlugin管理类，主要负责管理
 * 1.插件的获取
 * 2.类的加载
 * 3.插件底部框架的注入
 * 
 */
public class ServicePluginManager {
    private static final String TAG = ServicePluginManager.class.getSimpleName();
    public static String SERVICE_PLUGIN_PATH = "dexplugin";
    /**
     * Walked by ServiceClassLoader on every lookup; it is a plain ArrayList with no locking.
     */
    public static List<ServicePlugin> plugins = new ArrayList<ServicePlugin>();

    private static final ServicePluginManager instance = new ServicePluginManager();
    /**
     * Its parent is the loader that loaded this class, which is where lookups go when no plugin
     * has the class.
     */
    public static ClassLoader SERVICE_CLASS_LOADER = new ServiceClassLoader(ServicePluginManager.class.getClassLoader());

    public static final ServicePluginManager instance() {
        return instance;
    }

    /**
     * Each call appends again, so calling init twice puts each plugin in the list twice.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        ServicePluginBuilder plugBuilder = new ServicePluginBuilder(appContext);

        try {
            String[] dexPlugins = context.getAssets().list(ServicePluginManager.SERVICE_PLUGIN_PATH);
            for (String dexPlugin : dexPlugins) {
                InputStream input = context.getAssets().open(ServicePluginManager.SERVICE_PLUGIN_PATH + "/" + dexPlugin);
                try {
                    ServicePlugin servicePlugin = plugBuilder.buildPluginInfo(input, dexPlugin);
                    if (servicePlugin != null) {
                        plugins.add(servicePlugin);
                    }
                } finally {
                    // Closed even if the build throws, since buildPluginInfo may leave the stream
                    // unread.
                    input.close();
                }
            }
        } catch (IOException e) {
            // An IOException from listing or opening stops the loop. Plugins added so far stay in
            // the list, and injection still runs.
            Log.e(TAG, "", e);
        }

        injectFramework(context);
    }

    private void injectFramework(Context context) {
        injectPathClassLoader(context);
    }

    private static void injectPathClassLoader(Context context) {
        // The walk starts at ContextWrapper's mBase, so the context is expected to be a
        // ContextWrapper such as an Application. Reflection failures are logged inside HookField
        // and leave the loader unchanged.
        HookClass.HookField pathClassLoaderField = HookInjector.ContextWrapper_Field_mBase_mPackageInfo_mClassLoader.on(context);
        pathClassLoaderField.inject(SERVICE_CLASS_LOADER);
    }

    /**
     * Adds each plugin's APK path to the asset manager reached through
     * mBase.mPackageInfo.mResources.mAssets.
     */
    private void injectAssetManager(Context context) {
        Object assetManager = HookInjector.ContextWrapper_Field_mBase_mPackageInfo_mResources_mAssets.on(context).get();
        for (ServicePlugin dexPlugin : ServicePluginManager.plugins) {
            HookInjector.AssetManager_addAssetPath.on(assetManager).invoke(dexPlugin.pluginInstallApk);
        }
    }
}
