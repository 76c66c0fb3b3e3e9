// Stand-in for the process-interaction (IPC) SDK class RVClassLoaderFactory.
package com.taobao.process.interaction.classloader;

public class RVClassLoaderFactory {
}
