// Stand-in for the process-interaction (IPC) SDK interface RVClassLoaderFactory: the class
// loader of a plugin's code.
package com.taobao.process.interaction.classloader;

public interface RVClassLoaderFactory {

    ClassLoader getClassLoader(String pluginId);
}
