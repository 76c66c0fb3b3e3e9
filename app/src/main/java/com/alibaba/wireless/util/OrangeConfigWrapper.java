/*
 * Serves configuration reads both before and after OrangeConfig finishes starting up. init
 * resolves an environment-specific cache directory and deserialises the cached index file from it.
 * Then, only for the namespaces the caller names, it deserialises each cached ConfigDO and puts it
 * into ConfigCenter's config map. The getters check ConfigCenter's mIsOrangeInit flag on every
 * call: once it is set they read from OrangeConfig, and until then they read from ConfigCenter.
 * mTargetDir is state shared between init and restoreObject, so init must run before any file is
 * restored.
 */
package com.alibaba.wireless.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.model.CheckDO;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.OrangeUtils;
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

public class OrangeConfigWrapper {
    private static final String TAG = "OrangeConfigWrapper";
    /**
     * Set by init through initTargetDir, and every file name in restoreObject is resolved against
     * it. While it is null, new File(null, name) resolves name relative to the working directory
     * instead.
     */
    private File mTargetDir = null;

    private static class Holder {
        private static final OrangeConfigWrapper INSTANCE = new OrangeConfigWrapper();
    }

    public static OrangeConfigWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private void initTargetDir(int isDiamond) {
        mTargetDir = getTargetDir(isDiamond);
    }

    /**
     * Logs three reads immediately. Ten seconds later on the main thread it logs the same reads
     * plus one more custom key, so the log shows what each getter returned at both moments.
     */
    public void testRead() {
        String result = getConfig("load_monitor_config", "homeLoadMonitor", "");
        Map<String, String> map = getConfigs("1688_update_config");
        String custom = getCustomConfig("1688_home_recover", "");
        Log.d(TAG, "testRead: result = " + result);
        Log.d(TAG, "testRead: map = " + map);
        Log.d(TAG, "testRead: custom = " + custom);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String result = OrangeConfigWrapper.this.getConfig("load_monitor_config", "homeLoadMonitor", "");
                Map<String, String> map = OrangeConfigWrapper.this.getConfigs("1688_update_config");
                String custom = OrangeConfigWrapper.this.getCustomConfig("1688_home_recover", "");
                String noResult = OrangeConfigWrapper.this.getCustomConfig("camccUrlRules:urlWList", "");
                Log.d(TAG, "testRead: postDelayed result = " + result);
                Log.d(TAG, "testRead: postDelayed map = " + map);
                Log.d(TAG, "testRead: postDelayed custom = " + custom);
                Log.d(TAG, "testRead: postDelayed noResult = " + noResult);
            }
        }, 10 * 1000);
    }

    /**
     * 先从本地文件读取缓存 IndexDO，
     * 如果缓存存在，则只加载 preloadNameSpaces 预先确定的配置，不会全部加载
     */

    public void init(final Set<String> preloadNameSpaces, int isDiamond) {
        // Must come first, because loadIndexCache and restoreObject both read from mTargetDir.
        initTargetDir(isDiamond);
        final Set<NameSpaceDO> allNamespaces = loadIndexCache();
        // A missing or unreadable index file, or no requested names, means nothing is preloaded.
        // The getters then rely on whatever ConfigCenter already holds.
        if (allNamespaces == null || preloadNameSpaces == null) {
            Log.d(TAG, "init: allNamespaces or preloadTargetSet is null");
            return;
        }
        final Set<NameSpaceDO> preloadTargetSet = new HashSet<>();
        // Matching uses NameSpaceDO.name only. For example, with preloadNameSpaces {a, b} and
        // cached namespaces a and c, only a is loaded; b is skipped silently because it is not in
        // the index.
        for (NameSpaceDO namespaceDO : allNamespaces) {
            if (preloadNameSpaces.contains(namespaceDO.name)) {
                preloadTargetSet.add(namespaceDO);
            }
        }
        if (preloadTargetSet.isEmpty()) {
            Log.e(TAG, "init: preloadNameSpaces isEmpty");
            return;
        }
        loadConfigMap(preloadTargetSet);
    }

    private Set<NameSpaceDO> loadIndexCache() {
        Set<NameSpaceDO> namespaces = new HashSet<>();
        // The index is a serialized object stored under the file name orange.index in the target
        // directory. Its mergedNamespaces supply the candidates for preloading.
        IndexDO indexDO = restoreObject("orange.index");
        if (indexDO == null) {
            Log.d(TAG, "loadIndexCache: indexDO is null");
            return null;
        }
        namespaces.addAll(indexDO.mergedNamespaces);
        return namespaces;
    }

    private void loadConfigMap(Set<NameSpaceDO> namespaces) {
        if (namespaces == null || namespaces.isEmpty()) {
            TLog.logw(TAG, "load config cache empty");
            return;
        }
        // Each namespace's config is a separate file named after the namespace. A missing or
        // unreadable file gives null and is skipped, so one bad file does not stop the rest.
        for (NameSpaceDO namespace : namespaces) {
            ConfigDO configDO = restoreConfig(namespace);
            if (configDO != null) {
                // Entries are keyed by configDO.name, so they overwrite any entry of the same name
                // already in ConfigCenter's cache.
                ConfigCenter.getInstance().getConfigCache().getConfigMap().put(configDO.name, configDO);
            }
        }
    }

    private ConfigDO restoreConfig(NameSpaceDO namespace) {
        ConfigDO configDO = restoreObject(namespace.name);
        if (configDO == null) {
            return null;
        }
        return configDO;
    }

    /**
     * The object type is decided by the caller's assignment target. Any exception while opening or
     * deserialising is logged and gives null, and a missing file gives null without an exception.
     */
    private <T extends CheckDO> T restoreObject(String name) {
        ObjectInputStream oin = null;
        FileInputStream fin = null;
        try {
            File file = new File(mTargetDir, name);
            if (!file.exists()) {
                TLog.logw(TAG, "restoreObject not exists " + name);
                return null;
            }
            fin = new FileInputStream(file);
            oin = new ObjectInputStream(new BufferedInputStream(fin));
            return (T) oin.readObject();
        } catch (Exception e) {
            TLog.loge(TAG, "restoreObject", e);
        } finally {
            OrangeUtils.close(oin);
            // fin is closed separately because if the ObjectInputStream constructor throws, oin is
            // never assigned and only fin holds the open file.
            OrangeUtils.close(fin);
        }
        return null;
    }

    /**
     * Builds filesDir/orange_config/<environment description>, with the environment taken from
     * OConstant.ENV.valueOf(isDiamond), and creates it if absent. A path that exists as a plain
     * file, or a failed mkdirs, is only logged, and the File is still returned. A Throwable while
     * resolving the environment or the files directory leaves dir null.
     */
    private File getTargetDir(int isDiamond) {
        File dir = null;
        try {
            OConstant.ENV env = OConstant.ENV.valueOf(isDiamond);
            dir = new File(new File(AppUtil.getApplication().getFilesDir(), "orange_config"), env.getDes());
            if (dir.exists() && dir.isFile()) {
                TLog.logw(TAG, "getTargetDir target dir is file, fail");
            }
            if (!dir.exists() && !dir.mkdirs()) {
                TLog.logw(TAG, "getTargetDir mkdirs fail");
            }
            TLog.logd(TAG, "getTargetDir", dir.getAbsolutePath());
        } catch (Throwable e) {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(sb));
        }
        return dir;
    }

    /**
     * The source is chosen per call, so the same key switches from ConfigCenter to OrangeConfig as
     * soon as mIsOrangeInit becomes true. Before that, ConfigCenter answers, and its config cache
     * is where init puts the preloaded entries.
     */
    public String getConfig(String namespace, final String key, final String defaultValue) {
        return ConfigCenter.getInstance().mIsOrangeInit.get() ?
                OrangeConfig.getInstance().getConfig(namespace, key, defaultValue) :
                ConfigCenter.getInstance().getConfig(namespace, key, defaultValue);
    }

    /**
     * Uses the same per-call flag check as getConfig to choose between OrangeConfig and
     * ConfigCenter.
     */
    public Map<String, String> getConfigs(String namespace) {
        return ConfigCenter.getInstance().mIsOrangeInit.get() ?
                OrangeConfig.getInstance().getConfigs(namespace) :
                ConfigCenter.getInstance().getConfigs(namespace);
    }

    /**
     * Uses the same per-call flag check, for custom keys that belong to no namespace.
     */
    public String getCustomConfig(final String key, final String defaultValue) {
        return ConfigCenter.getInstance().mIsOrangeInit.get() ?
                OrangeConfig.getInstance().getCustomConfig(key, defaultValue) :
                ConfigCenter.getInstance().getCustomConfig(key, defaultValue);
    }
}
