/*
 * A class loader that asks each built plugin's loader for a class, in list order, and falls back
 * to its parent only when none of them has it. ServicePluginManager installs it in place of the
 * app's own loader.
 */
package com.alibaba.wireless.frigate.classloader;

/**
 * ServiceClassLoader主要负责加载虚拟宿主所需要的额外的数据（如加载其他插件的类）
 * 
 */
public class ServiceClassLoader extends ClassLoader {

    public ServiceClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
        // Only the one-argument loadClass is overridden, so this plugin-first order holds for
        // calls that go through this overload.
        Class clazz = tryLoadFromServicePlugins(className);
        if (clazz == null) {
            // A ClassNotFoundException from the parent reaches the caller unchanged.
            clazz = super.loadClass(className);
        }
        return clazz;
    }

    private Class tryLoadFromServicePlugins(String className) {
        if (!ServicePluginManager.plugins.isEmpty()) {
            for (ServicePlugin servicePlugin : ServicePluginManager.plugins) {
                try {
                    // A plugin that lacks the class throws here; the exception is swallowed so the
                    // search moves on to the next plugin, and null means no plugin had it.
                    Class clazz = servicePlugin.pluginClassLoader.loadClass(className);
                    if (clazz != null) {
                        return clazz;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        }

        return null;
    }
}
