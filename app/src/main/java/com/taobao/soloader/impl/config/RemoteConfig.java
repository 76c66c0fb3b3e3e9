/*
 * Keeps the so-loader settings in a private SharedPreferences file and overlays them with values
 * from the OrangeConfig group "so_loader_group". The constructor prepares the preferences, clears
 * stored update state when the app version has changed, and then registers a listener that copies
 * each key in keys_to_save from the remote group into local storage. get prefers the remote value
 * and falls back to the locally saved one. prepareSoSourceMap turns an update JSON into a map from
 * so name to a ready SoSource, keeping the highest patch version per name. On success it persists
 * that JSON and the name list so the same map can be rebuilt later from preferences.
 */
package com.taobao.soloader.impl.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.HttpSoSource;
import com.taobao.soloader.impl.sosource.HttpZipSoSource;
import com.taobao.soloader.object.Config;
import com.taobao.soloader.object.PatchObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfig extends Config {
    @Override
    public boolean enabled() {
        return true;
    }
    /**
     * Stays null when the constructor gets a null Application; ensureSp then never creates
     * preferences, every read returns its default and every save is dropped.
     */
    private Application mApp = null;
    private SharedPreferences mSp = null;
    /**
     * Stays null if the constructor returns early or getInstance yields null; get and
     * transformRemoteConfigToLocal then work from local values only.
     */
    private OrangeConfig mOrangeConfig = null;
    public RemoteConfig(Application application) {
        if (application == null) {
            return;
        }
        mApp = application;
        // Must come before checkLocalConfig, whose savedValue and save calls both go through mSp.
        ensureSp();
        // Runs before the listener is registered, so a version change clears the stored update
        // data before any remote value is copied in.
        checkLocalConfig();
        String[] groups = new String[]{"so_loader_group"};
        try {
            //使用getInstance方法获取OrangeConfig
            mOrangeConfig = OrangeConfig.getInstance();
            if (mOrangeConfig == null) {
                return;
            }
            //注册一个OConfigListener，如果配置有更新会回调onConfigUpdate方法
            mOrangeConfig.registerListener(groups, new OConfigListener() {
                @Override
                public void onConfigUpdate(String groupName, Map<String, String> configs) {
                    if ("so_loader_group".equals(groupName)) {
                        // The configs map passed in is not read; each listed key is fetched again
                        // through getConfig.
                        for (String key : SoLoaderConstants.keys_to_save) {
                            transformRemoteConfigToLocal(key);
                        }
                    }
                }
            }, true);
        } catch (Throwable t) {
            // A failure to obtain or register OrangeConfig is only logged; the instance keeps
            // working with local values.
            LogUtils.throwAble(t);
        }
    }

    /**
     * On a first launch the stored version is "" and differs from the current one, so purge("")
     * runs: it records the current version and clears the keys, but deletes no directory because
     * preVersion is empty.
     */
    private void checkLocalConfig() {
        String preAppVersion = savedValue("preAppVersion", "");
        if (!TextUtils.equals(preAppVersion, ConfigManager.getInstance().getAppVersion())) {
            purge(preAppVersion);
        }
    }

    private void purge(String preVersion) {
        final String cacheDir = ConfigManager.getInstance().getCacheDir();
        // For example, preVersion "9.0" points at cacheDir/dir_soLoader/9.0, the files extracted
        // for the previous app version.
        final String targetExtensionDir = "dir_soLoader" + File.separator + preVersion;
        // Recording the current version first means the next launch with the same version skips
        // purge.
        save("preAppVersion", ConfigManager.getInstance().getAppVersion());
        save("names", "");
        save("so_loader_update_data", "");
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(preVersion)) {
            LogUtils.d("soLoader purge " + preVersion);
            File file = new File(cacheDir, targetExtensionDir);
            if (file.exists()) {
                final File f = file;
                // Deletion is handed to ConfigManager.Post as a Runnable instead of running here;
                // f is a final copy that the anonymous class can capture.
                ConfigManager.getInstance().Post(new Runnable() {
                    @Override
                    public void run() {
                        SoLoaderUtils.deleteDir(f);
                    }
                });
            }
        }
    }

    /**
     * The local value is passed as the remote default, so a key missing from the remote group
     * compares equal and nothing is written.
     */
    private void transformRemoteConfigToLocal(String key) {
        if (mOrangeConfig == null) {
            return;
        }
        // Each key passed in needs an entry in defaultValueMap, otherwise this lookup throws.
        String defaultMapValue = defaultValueMap.get(key).defaultValue;
        String localCurrentValue = savedValue(key, defaultMapValue);
        String remoteCurrentValue = mOrangeConfig.getConfig("so_loader_group", key, localCurrentValue);
        if (!TextUtils.equals(remoteCurrentValue, localCurrentValue)) {
            // The wait time goes to updateLoadSoWaitTime rather than being saved here; a
            // non-numeric remote value such as "abc" falls back to 100.
            if ("if_has_wait_time".equals(key)) {
                long curWait;
                try {
                    curWait = Long.parseLong(remoteCurrentValue);
                } catch (Throwable t) {
                    LogUtils.throwAble(t);
                    curWait = 100L;
                }
                updateLoadSoWaitTime(curWait);
            } else if ("switch".equals(key)) {
                // reInit runs only on a false-to-true change; a true-to-false change is just
                // saved.
                if ("false".equals(localCurrentValue) && "true".equals(remoteCurrentValue)){
                    ConfigManager.getInstance().reInit();
                }
                LogUtils.e("soLoader set  switch " + remoteCurrentValue);
                save(key, remoteCurrentValue);
            } else {
                save(key, remoteCurrentValue);
            }
        }
    }

    /**
     * Reads local storage only, unlike get, which consults the remote group first.
     */
    public String savedValue(String key, String defaultValue) {
        ensureSp();
        if (mSp == null) {
            return defaultValue;
        } else {
            return mSp.getString(key, defaultValue);
        }
    }
    @Override
    public String get(String key, String defaultValue) {
        String savedValue = savedValue(key, defaultValue);
        if (mOrangeConfig == null) {
            return savedValue;
        } else {
            return mOrangeConfig.getConfig("so_loader_group", key, savedValue);
        }
    }

    @Override
    public synchronized void save(String key, String value) {
        ensureSp();
        if (mSp == null) {
            return;
        }
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Creates the preferences lazily, because the constructor can return before mApp is set.
     */
    private void ensureSp() {
        if (mSp != null) {
            return;
        }
        if (mApp != null) {
            mSp = mApp.getSharedPreferences("sp_soLoader", Context.MODE_PRIVATE);
        }
    }

    /**
     * Picks a source type by URL suffix and prepares it on the calling thread, timed under the
     * label "prepareSo". Returns null for an invalid patch, an unsupported suffix or a source that
     * is not ready; a zip source is expanded into its per-file sources.
     */
    private List<SoSource> processSingleSoPatch(PatchObject patchObject) {
        if (!SoLoaderUtils.patchObjectValid(patchObject)) {
            return null;
        }
        SoSource soSource;
        // The suffix test has no dot, so "a.zip" matches and so would any URL ending in the
        // letters "zip".
        if (patchObject.downloadUrl.endsWith("zip")) {
            soSource = new HttpZipSoSource(patchObject);
        } else if (patchObject.downloadUrl.endsWith("so")) {
            soSource = new HttpSoSource(patchObject);
        } else {
            // The shared constant is copied so that appending the URL does not alter it for later
            // reports.
            SoLoaderConstants.SoLoaderError invalidUrl = SoLoaderConstants.INVALID_DOWNLOAD_URL.copy();
            invalidUrl.msg = invalidUrl.msg + patchObject.downloadUrl;
            Monitor.CommitError(invalidUrl, null);
            soSource = null;
        }
        if (soSource == null) {
            return null;
        }
        final SoSource soSource1 = soSource;
        SoLoaderUtils.calTime(new Runnable() {
            @Override
            public void run() {
                soSource1.prepareSo();
            }
        }, "prepareSo");
        // Readiness is checked only after prepareSo has returned.
        if (!soSource.ready()) {
            return null;
        }
        List<SoSource> curSoSourceList = new ArrayList<>();
        if (soSource instanceof HttpZipSoSource) {
            curSoSourceList.addAll(((HttpZipSoSource) soSource).getSoList());
        } else {
            curSoSourceList.add(soSource);
        }
        return curSoSourceList;
    }
    /**
     * Returns null for unusable data and an empty map for a rollback, so callers can tell "nothing
     * valid" apart from "load no patches".
     */
    public Map<String, SoSource> prepareSoSourceMap(JSONObject updateObj) {
        if (updateObj == null) {
            return null;
        }
        // A rollback returns before any check and saves nothing, so the stored update data stays
        // as it was.
        if("true".equals(updateObj.getString("rollback"))){
            LogUtils.e("rollback");
            return new HashMap<>();
        }
        LogUtils.e("process Data start");
        String baseVersion = updateObj.getString("baseVersion");
        // baseVersion must match the running app version exactly, otherwise the whole update is
        // skipped.
        if (TextUtils.isEmpty(baseVersion)
                || !TextUtils.equals(baseVersion, ConfigManager.getInstance().getAppVersion())) {
            LogUtils.e("appVersion is not equal baseVersion : " + baseVersion + " currentAppVersion :" + ConfigManager.getInstance().getAppVersion());
            return null;
        }
        JSONArray jsonArray = updateObj.getJSONArray("solist");
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }
        List<PatchObject> patchObjectList = PatchObject.create(baseVersion, jsonArray);
        if (patchObjectList == null || patchObjectList.isEmpty()) {
            return null;
        }
        Map<String, SoSource> curMap = new HashMap<>();
        for (int i = 0; i < patchObjectList.size(); i++) {
            PatchObject curPatchObject = patchObjectList.get(i);
            List<SoSource> soSourceList = processSingleSoPatch(curPatchObject);
            if (soSourceList != null) {
                for (SoSource curSoSource : soSourceList) {
                    String soName = curSoSource.soName();
                    boolean replace = true;
                    if (curMap.containsKey(soName)) {
                        SoSource preSoSource = curMap.get(soName);
                        if (preSoSource != null) {
                            // An entry already in the map is kept when its patch version is equal
                            // or higher: with "5" stored and "3" arriving, the map keeps "5"; with
                            // "3" stored and "5" arriving, "5" replaces it; on a tie the first one
                            // stays.
                            if (SoLoaderUtils.getLong(preSoSource.getPatchVersion()) >= SoLoaderUtils.getLong(curSoSource.getPatchVersion())) {
                                replace = false;
                            }
                        }
                    }
                    if (replace) {
                        curMap.put(soName, curSoSource);
                    }
                }
            }
        }
        LogUtils.e("process Data succeed");
        // The data is persisted only after processing reaches this point, which lets the
        // no-argument overload rebuild the same map from preferences.
        save("so_loader_update_data", JSON.toJSONString(updateObj));
        save("names", SoLoaderUtils.listToSoNames(new ArrayList<String>(curMap.keySet())));
        return curMap;
    }
    /**
     * Parse errors are logged and turned into null.
     */
    private Map<String, SoSource> prepareSoSourceMap(String targetData) {
        try {
            JSONObject updateObj = JSON.parseObject(targetData);
            return prepareSoSourceMap(updateObj);
        } catch (Throwable t) {
            LogUtils.throwAble(t);
        }
        return null;
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        String data = savedValue("so_loader_update_data", "");
        return prepareSoSourceMap(data);
    }

    /**
     * Reads an update JSON from a fixed device path and passes it to
     * ConfigManager.processUpdateData; it returns quietly when the file is absent or empty.
     */
    public void testConfig() {
        // 在/data/local/tmp 下创建 "dir_soLoader/.so_loader_test_remote.json"
        String path = "/data/local/tmp/dir_soLoader/.so_loader_test_remote.json";
        File _file = new File(path);
        if (!_file.exists()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(_file), "UTF-8"));
            String line = null;
            while ((line = bf.readLine()) != null) {
                // readLine strips line endings, so a newline is appended back to each line.
                sb.append(line).append('\n');
            }

        } catch (IOException e) {
            // A read error is only printed; any text read before it is still passed on.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String targetData = sb.toString();
        if (TextUtils.isEmpty(targetData)) {
            return;
        }
        ConfigManager.getInstance().processUpdateData(targetData);
    }
}
