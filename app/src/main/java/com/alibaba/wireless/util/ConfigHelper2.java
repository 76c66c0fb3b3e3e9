/*
 * Reads Orange config values and preloads chosen namespaces from Orange's on-disk cache into
 * ConfigCenter. Reads go through OrangeConfig when ConfigCenter.p.a reports true and otherwise use
 * ConfigCenter.p directly. preloadNamespaces resolves targetDir for an environment, reads the
 * serialized IndexDO from orange.index, keeps the requested namespaces, and restores each one's
 * ConfigDO from a file of the same name. restoreObject resolves every file against targetDir, so
 * targetDir must be set before any restore; callers share the one instance from InstanceHolder.
 */
package com.alibaba.wireless.util;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.model.CheckDO;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.tao.log.TLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import utility.CloseUtil;

public final class ConfigHelper2 {
    /**
     * When InstrumentAPI.support accepts this handle for a method's id, the call goes to
     * surgeon$dispatch with the same arguments, and its result replaces the method's own.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Directory that cache files are read from; preloadNamespaces sets it and restoreObject reads
     * it, and it is null until a preload sets it.
     */
    public File targetDir = null;

    public final String getConfig(String group, String key, String defaultValue) {
        return getConfig2(group, key, defaultValue);
    }

    public final String getConfig2(String group, String key, String defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this, group, key, defaultValue});
        }
        ConfigCenter configCenter = ConfigCenter.p;
        // The source is chosen on each call, so results switch from the ConfigCenter path to
        // OrangeConfig once this flag reads true.
        if (configCenter.a.get()) {
            return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        }
        return configCenter.g(group, key, defaultValue);
    }

    public final Map<String, String> getConfigs(String group) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Map) surgeon.surgeon$dispatch("11", new Object[]{this, group});
        }
        ConfigCenter configCenter = ConfigCenter.p;
        if (configCenter.a.get()) {
            return OrangeConfig.getInstance().getConfigs(group);
        }
        // Same choice as getConfig2, but returns the whole group's key-value map.
        return configCenter.i(group);
    }

    public static ConfigHelper2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConfigHelper2) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Returns the instance built when InstanceHolder is first initialized; class
        // initialization runs once, so every caller shares it.
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final ConfigHelper2 INSTANCE = new ConfigHelper2();
    }

    /**
     * 从本地缓存预加载指定命名空间的配置到 ConfigCenter
     */
    public final void preloadNamespaces(HashSet nsNames, int env) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, nsNames, Integer.valueOf(env)});
            return;
        }
        // Resolves targetDir before any cache file is read, since the getNameSpaces and
        // getCachedConfig calls below depend on it; if id 2 is dispatched, its result is not
        // assigned here.
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "2")) {
            surgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(env)});
        } else {
            ISurgeon surgeon3 = $surgeonFlag;
            this.targetDir = InstrumentAPI.support(surgeon3, "9") ? (File) surgeon3.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(env)}) : getTargetDir(env);
        }
        ISurgeon surgeon4 = $surgeonFlag;
        // A null set means the index file was missing or unreadable, and then nothing is
        // preloaded.
        Set<NameSpaceDO> nameSpaces = InstrumentAPI.support(surgeon4, "5") ? (Set) surgeon4.surgeon$dispatch("5", new Object[]{this}) : getNameSpaces();
        if (nameSpaces != null) {
            HashSet<NameSpaceDO> preloadNameSpaces = new HashSet<>();
            // Keeps only namespaces whose name is in nsNames, and requested names absent from the
            // index are ignored; for example, nsNames {a, b} against an index of {b, c} preloads
            // only b.
            for (NameSpaceDO ns : nameSpaces) {
                if (nsNames.contains(ns.name)) {
                    preloadNameSpaces.add(ns);
                }
            }
            // With nothing to load, the method logs and stops before touching ConfigCenter.
            if (preloadNameSpaces.isEmpty()) {
                Log.e("OrangeConfigWrapper", "init: preloadNameSpaces isEmpty");
                return;
            }
            ISurgeon surgeon5 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon5, "6")) {
                surgeon5.surgeon$dispatch("6", new Object[]{this, preloadNameSpaces});
            } else if (preloadNameSpaces.isEmpty()) {
                TLog.logw("OrangeConfigWrapper", "load config cache empty");
            } else {
                // Each restored config is stored under its own name and replaces any entry already
                // held there; a namespace whose file is missing or unreadable is skipped.
                for (NameSpaceDO ns2 : preloadNameSpaces) {
                    ISurgeon surgeon6 = $surgeonFlag;
                    ConfigDO config = InstrumentAPI.support(surgeon6, "7") ? (ConfigDO) surgeon6.surgeon$dispatch("7", new Object[]{this, ns2}) : getCachedConfig(ns2);
                    if (config != null) {
                        ConfigCenter.p.m.a.put(config.name, config);
                    }
                }
            }
        }
    }

    /**
     * Builds filesDir/orange_config/<env description> and tries to create it; a path that exists
     * as a regular file, or a failed mkdirs, is only logged, and the directory is still returned.
     */
    private File getTargetDir(int env) {
        File dir = null;
        try {
            OConstant.ENV instance = OConstant.ENV.valueOf(env);
            File parent = new File(AppUtil.getApplication().getFilesDir(), "orange_config");
            dir = new File(parent, instance.getDes());
            if (dir.exists() && dir.isFile()) {
                TLog.logw("OrangeConfigWrapper", "getTargetDir target dir is file, fail");
            }
            if (!dir.exists() && !dir.mkdirs()) {
                TLog.logw("OrangeConfigWrapper", "getTargetDir mkdirs fail");
            }
            TLog.logd("OrangeConfigWrapper", "getTargetDir", dir.getAbsolutePath());
        } catch (Throwable e) {
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(err));
        }
        return dir;
    }

    /**
     * Returns null rather than an empty set when orange.index can't be restored, and
     * preloadNamespaces stops on that null.
     */
    private Set<NameSpaceDO> getNameSpaces() {
        Set<NameSpaceDO> result = new HashSet<NameSpaceDO>();
        IndexDO index = (IndexDO) restoreObject("orange.index");
        if (index == null) {
            return null;
        }
        // Copies mergedNamespaces into a fresh set, so the filtering in preloadNamespaces works on
        // this copy and not on the IndexDO's own collection.
        result.addAll(index.mergedNamespaces);
        return result;
    }

    /**
     * Each namespace's cache file is named after the namespace itself.
     */
    private ConfigDO getCachedConfig(NameSpaceDO ns) {
        return (ConfigDO) restoreObject(ns.name);
    }

    /**
     * Reads one Java-serialized object from targetDir; a missing file, or any exception while
     * opening or reading, yields null, and the cast to T is unchecked.
     */
    public final <T extends CheckDO> T restoreObject(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (T) surgeon.surgeon$dispatch("8", new Object[]{this, fileName});
        }
        FileInputStream fin = null;
        ObjectInputStream oin = null;
        try {
            File targetFile = new File(this.targetDir, fileName);
            if (!targetFile.exists()) {
                TLog.logw("OrangeConfigWrapper", "restoreObject not exists " + fileName);
                return null;
            }
            fin = new FileInputStream(targetFile);
            oin = new ObjectInputStream(new BufferedInputStream(fin));
            // Only the first object in the file is read.
            return (T) oin.readObject();
        } catch (Exception e) {
            TLog.loge("OrangeConfigWrapper", "restoreObject", e);
            return null;
        } finally {
            // Both streams are closed quietly in finally on every path, the object stream first
            // because it wraps the file stream.
            CloseUtil.closeQuietly(oin);
            CloseUtil.closeQuietly(fin);
        }
    }
}
