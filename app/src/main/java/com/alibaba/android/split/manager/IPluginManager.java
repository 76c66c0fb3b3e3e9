/*
 * Declares what a split-plugin manager offers over SplitInfo records and named plugin contexts of
 * type C. It covers setup from a SplitFileLogic, install and init checks, class loader injection
 * and appending, native library installation, resource updates, removal, and status changes for
 * named plugins.
 */
package com.alibaba.android.split.manager;

import com.alibaba.android.split.logic.SplitFileLogic;

import android.content.Context;

import com.alibaba.android.split.SplitInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public interface IPluginManager<C extends IPluginContext> {

    void init(SplitFileLogic logic);

    boolean installed(SplitInfo split);

    boolean isInit(SplitInfo split);

    boolean isEmulated(String name);

    boolean injectClassLoader(SplitInfo split) throws Exception;

    boolean injectClassLoader(Set<SplitInfo> splits) throws Exception;

    boolean reflectPackageInfoClassloader(Context appContext, ClassLoader classLoader) throws Exception;

    void updateSplitResources(Context appContext, HashSet<File> splitApks) throws Exception;

    boolean createPluginResource(Context appContext, String packageName);

    void removeSplit(String pacakgeName);

    void initSplitInfo(SplitInfo split);

    boolean installNativeLibs(ClassLoader pathClassLoader, boolean forceUpdate, boolean deleteOldLibraries, boolean deleteDexopt, SplitInfo splitInfo);

    ClassLoader getHostClassLoader();

    boolean appendPathClassLoader(ClassLoader pathClassLoader, SplitInfo splitInfo, boolean resetDexoptDir, boolean force) throws IOException;

    SplitFileLogic getSplitFileLogic();

    /**
     * Returns the context already typed as the manager's C, so callers need no cast.
     */
    C getPluginContext(String name);

    void setStatus(String pluginName, IPluginContext.Status status);
}
