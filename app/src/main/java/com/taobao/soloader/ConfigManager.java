/*
 * Singleton that holds the loader's configuration and the map from library name to SoSource. init
 * stores the Application and then works on a single background thread: it builds the remote
 * config, optionally a local test config read from a properties file, and fills soMap and soNames
 * from whichever config is active. Later update payloads run on the same thread and replace both
 * collections together under the soNames lock. The class also derives and caches the app version
 * and the cache, zip and target directories. getSoSource refuses any source whose patch version
 * lands in skippedPatch, which it fills from the names recorded in skippedSo.
 */
package com.taobao.soloader;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.soloader.impl.config.LocalConfig;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigManager {
    private Application mApp;
    private LocalConfig mLocalConfig;
    private RemoteConfig mRemoteConfig;
    private String cacheDir = null;
    private String appVersion = null;
    private String targetSoDir = null;
    private String zipDir = null;
    /**
     * Keyed by library name. It is cleared and refilled only inside updateSoMap while the soNames
     * lock is held.
     */
    private final ConcurrentHashMap<String, SoSource> soMap = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on itself, and that lock also covers soMap rewrites so readers
     * never see the two half-updated. initConfig may fill it with enabled names before any
     * SoSource map exists.
     */
    private final List<String> soNames = new ArrayList<>();
    /**
     * Copy-on-write, so getSoSource can iterate it while other threads append. add is
     * unconditional, so entries can repeat.
     */
    private final List<String> skippedSo = new CopyOnWriteArrayList<>();
    private final List<String> skippedPatch = new CopyOnWriteArrayList<>();
    /**
     * null means not yet computed. It is static, so after the first computation it holds for the
     * whole process.
     */
    private static Boolean DEBUG;
    /**
     * One thread, so init work and later updates run strictly in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void Post(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }


    public Application app() {
        return mApp;
    }

    /**
     * Fixed device temp path per CPU type. Returns null when the directory cannot be created.
     */
    public String getTestSoDir() {
        File file = new File("/data/local/tmp/dir_soLoader", SoLoaderUtils.cpuType());
        if (!SoLoaderUtils.mkdirs(file)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds <cacheDir>/dir_soLoader/<appVersion>/<patchVersion>, e.g.
     * ".../cache/dir_soLoader/2.1/p3". The result is not cached, so each call runs mkdirs again.
     */
    public String getTargetZipDownloadDir(String appVersion, String patchVersion) {
        try {
            if (mApp == null) {
                return null;
            }
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }
            String firstDirName = "dir_soLoader";
            String secondDirName = appVersion;
            String threeDirName = patchVersion;
            String targetPathStr = firstDirName + File.separator + secondDirName + File.separator + threeDirName;
            File file = new File(cacheDir, targetPathStr);
            if (!SoLoaderUtils.mkdirs(file)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Builds <cacheDir>/dir_soLoader/<appVersion>/<cpuType> and keeps it in targetSoDir after the
     * first successful mkdirs.
     */
    public String getDefaultTargetSoDir() {
        try {
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                return null;
            }

            if (TextUtils.isEmpty(targetSoDir)) {
                if (!TextUtils.isEmpty(cacheDir)) {
                    String firstDirName = "dir_soLoader";
                    String secondDirName = getAppVersion();
                    String cpuType = SoLoaderUtils.cpuType();
                    String targetPathStr = firstDirName + File.separator + secondDirName + File.separator + cpuType;
                    File file = new File(cacheDir, targetPathStr);
                    if (!SoLoaderUtils.mkdirs(file)) {
                        return null;
                    }
                    targetSoDir = file.getAbsolutePath();
                }
            }
            return targetSoDir;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public RemoteConfig getRemoteConfig() {
        return mRemoteConfig;
    }

    public String getZipDir() {
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(zipDir)) {
            if (!TextUtils.isEmpty(cacheDir)) {
                // The path is cached only after mkdirs succeeds, so a failed call retries later.
                File file = new File(cacheDir, "dir_soLoader/zip");
                if (!SoLoaderUtils.mkdirs(file)) {
                    return null;
                }
                zipDir = file.getAbsolutePath();
            }
        }
        return zipDir;
    }

    /**
     * Before init it returns false without caching, so a later call can still read the real flag.
     */
    public boolean isDebug() {
        if (mApp == null) {
            return false;
        }
        if (DEBUG == null) {
            try {
                ApplicationInfo info = mApp.getApplicationInfo();
                DEBUG = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            } catch (Exception e) {
                DEBUG = false;
            }
        }
        return DEBUG;
    }


    /**
     * The path is cached once the Application reports one. The result is null when no app is set
     * and "" when reading it throws.
     */
    public String getCacheDir() {
        try {
            if (TextUtils.isEmpty(cacheDir)) {
                if (mApp != null) {
                    File cacheFile = mApp.getCacheDir();
                    if (cacheFile != null) {
                        cacheDir = cacheFile.getAbsolutePath();
                    }
                }
            }
            return cacheDir;
        } catch (Throwable throwable) {
            return "";
        }
    }


    /**
     * On a lookup error it returns "1" without caching, so the next call retries. Before init the
     * result is null.
     */
    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            if (mApp != null) {
                try {
                    appVersion = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    return "1";
                }
            }
        }
        return appVersion;
    }

    /**
     * Double-checked creation under the class lock, so at most one instance is built even with
     * concurrent first calls.
     */
    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * No-op until init has supplied an Application.
     */
    public void reInit() {
        if (mApp == null) {
            return;
        }
        init(mApp);
    }

    /**
     * The queued task needs this order: configs must exist before use_so_loader can read the
     * switch. When the switch is off, soMap stays empty, though soNames may already hold enabled
     * names.
     */
    public void init(Application application) {
        mApp = application;
        LogUtils.d("soloader init");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initConfig();
                if (!use_so_loader()) {
                    return;
                }
                prepareSoSource();
                LogUtils.log_test("init config ready :" + soMap.size());
            }
        });
    }

    private static ConfigManager mInstance;

    private void initConfig() {
        mRemoteConfig = new RemoteConfig(mApp);
        // When the remote config says "true", mLocalConfig is left unset, so use_remote_config
        // then picks the remote config.
        boolean ignoreLocalConfig = "true".equals(mRemoteConfig.get("ignore_local_config", "false"));
        if (ignoreLocalConfig) {
            return;
        }
        mLocalConfig = new LocalConfig(new File("/data/local/tmp/dir_soLoader/.so_loader_test_switch.properties"));
        List<String> enabledSo = (use_remote_config() ? mRemoteConfig : mLocalConfig).lastEnableSo();
        if (enabledSo != null && !enabledSo.isEmpty()) {
            synchronized (soNames) {
                soNames.addAll(enabledSo);
            }
        }
    }

    private void prepareSoSource() {
        Map<String, SoSource> map = (use_remote_config() ? mRemoteConfig : mLocalConfig).prepareSoSourceMap();
        updateSoMap(map);
    }


    /**
     * A null map leaves the current state untouched. An empty map clears both collections.
     */
    private void updateSoMap(Map<String, SoSource> map) {
        if (map == null) {
            return;
        }
        synchronized (soNames) {
            soMap.clear();
            soNames.clear();
            if (!map.isEmpty()) {
                for (Map.Entry<String, SoSource> entry : map.entrySet()) {
                    String key = entry.getKey();
                    soMap.put(key, entry.getValue());
                    soNames.add(entry.getKey());
                }
            }
        }
    }

    /**
     * Returns false while neither config exists yet. The switch value falls back to the config's
     * own default for "switch", else "false", and whatever is read is saved back. For example,
     * with no stored value and no default, "false" is saved and the method returns false.
     */
    public boolean use_so_loader() {
        Config config = use_remote_config() ? mRemoteConfig : mLocalConfig;
        if (config == null) {
            return false;
        }
        String value = "false";
        Config.ConfigDefaultValue defaultValue = config.defaultValueMap.get("switch");
        if (defaultValue != null) {
            value = defaultValue.defaultValue;
        }
        String switchText = config.get("switch", value);
        config.save("switch", switchText);
        return Boolean.parseBoolean(switchText);
    }

    /**
     * Produces "<soName>-<version>", e.g. "libfoo-2.1". Without a version it uses the current
     * millis, so the key then differs on each call.
     */
    public String soConfigKey(String soName) {
        String versionName = getAppVersion();
        String identity;
        if (TextUtils.isEmpty(versionName)) {
            identity = String.valueOf(System.currentTimeMillis());
        } else {
            identity = versionName;
        }
        return soName + "-" + identity;
    }

    /**
     * The local config is used only when it exists and reports itself enabled. Otherwise the
     * remote one is used.
     */
    public boolean use_remote_config() {
        LocalConfig localConfig = mLocalConfig;
        return localConfig == null || !localConfig.enabled();
    }


    public boolean hasSo(String soName) {
        synchronized (soNames) {
            return soNames.contains(soName);
        }
    }


    /**
     * The nested hasSo call takes the same soNames lock again, which Java monitors allow. Both the
     * name check and the map read therefore see one consistent update.
     */
    public SoSource getSoSource(String soName) {
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return null;
        }
        SoSource soSource;
        synchronized (soNames) {
            if (!hasSo(soName)) {
                return null;
            }
            soSource = soMap.get(soName);
        }
        // A configured name with no source is remembered in skippedSo.
        if (soSource == null) {
            skippedSo.add(soName);
            return null;
        }
        if (skippedPatch.contains(soSource.getPatchVersion())) {
            return null;
        }
        // Adds the patch version of every remembered name that now has a source, then checks this
        // source again against the grown list.
        for (String so : skippedSo) {
            SoSource skipSo = soMap.get(so);
            if (skipSo != null) {
                skippedPatch.add(skipSo.getPatchVersion());
            }
        }
        if (skippedPatch.contains(soSource.getPatchVersion())) {
            return null;
        }
        return soSource;
    }


    /**
     * Runs after any still-pending init task, because the executor is single-threaded.
     */
    public void processUpdateData(final JSONObject jsonObject) {
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, SoSource> map = mRemoteConfig.prepareSoSourceMap(jsonObject);
                updateSoMap(map);
            }
        });
    }

    /**
     * Empty or unparsable text is reported to Monitor here. Failures inside the queued work are
     * not caught by this try.
     */
    public void processUpdateData(String data) {
        if (mApp == null) {
            LogUtils.e("mApp is null cause not initialized");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_EMPTY, null);
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            processUpdateData(jsonObject);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
            Monitor.CommitError(SoLoaderConstants.UPDATE_CONFIG_IS_INVALID, t);
        }
    }

    private ConfigManager() {

    }
}
