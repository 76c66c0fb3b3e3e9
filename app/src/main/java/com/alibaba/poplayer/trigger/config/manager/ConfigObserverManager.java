/*
 * Rebuilds the cached set of pop-layer configs for one group of ids on a background AsyncTask and
 * publishes the results through an IConfigObserverInfo. The task reads a version gate, an id list
 * and a blacklist from the IConfigAdapter, then loads each listed id's content. Each content may
 * be rewritten by an A/B test, is parsed by the IConfigManagerAdapter and is stamped with its id
 * and version. The task registers the parsed items with the percent and frequency helpers and
 * returns them. On the main thread it replaces the published items, ids, blacklist and version,
 * marks the data dirty and notifies the adapter. The getters only read the state that the last
 * finished task published.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigObserverInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.IConfigObserverInfo;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 观察者配置管理器
 * 管理一类id的配置
 * 自身占有json解析,ABTest,Frequency,Configuration的控制
 *
 */
@Monitor.TargetClass
public class ConfigObserverManager {

    /**
     * Holds all published state (items, ids, blacklist, version, dirty and updating flags); every
     * getter and the task's onPostExecute go through it.
     */
    @Monitor.TargetField
    private IConfigObserverInfo mConfigObserverInfo;

    /**
     * The most recent task started by updateCacheConfigAsync, kept so that a newer call can cancel
     * one that is still running.
     */
    private UpdateCacheConfigTask mTask;

    private final String mBlackListKey;
    private IConfigAdapter mConfigAdapter;
    private IConfigManagerAdapter mConfigManagerAdapter;
    /**
     * Read by the background task on its worker thread, so volatile makes a value written on
     * another thread visible there.
     */
    private volatile String mConfigSetKey;
    /**
     * Passed to the percent-enable helper with the parsed items.
     */
    private int mDomain;

    /**
     * Key whose value gates the whole update: only an empty value or "2" lets it go on.
     */
    private static final String KEY_VERSION = "poplayer_version";

    public ConfigObserverManager(IConfigAdapter configAdapter, String configSetKey, String blackListKey, int domain, IConfigManagerAdapter configManagerAdapter) {
        this.mConfigObserverInfo = ConfigObserverInfoManager.instance();
        this.mConfigAdapter = configAdapter;
        this.mBlackListKey = blackListKey;
        this.mDomain = domain;
        this.mConfigManagerAdapter = configManagerAdapter;
        this.mConfigSetKey = configSetKey;
    }


    public List<String> getCurrentConfigSet() {
        return this.mConfigObserverInfo.getCurrentConfigSet();
    }

    public List<BaseConfigItem> getCurrentConfigItems() {
        return this.mConfigObserverInfo.getCurrentConfigItems();
    }

    public String getConfigSetKey() {
        return mConfigSetKey;
    }

    public List<String> getCurrentBlackList() {
        return this.mConfigObserverInfo.getCurrentBlackList();
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfigAdapter;
    }

    public String getCurConfigVersion() {
        return this.mConfigObserverInfo.getCurConfigVersion();
    }

    public boolean isUpdatingConfig() {
        return this.mConfigObserverInfo.isUpdatingConfig();
    }

    public boolean isDirty() {
        return this.mConfigObserverInfo.isDirty();
    }

    public void setIsDirty(boolean isDirty) {
        this.mConfigObserverInfo.setIsDirty(isDirty);
    }

    /**
     * 更新本地配置
     */
    public final void updateCacheConfigAsync(final boolean onlyHybridShuntSample, String configVersion, Context context) {
        // Updates run only in the main process; other processes return here without touching the
        // updating flag.
        if (!PopLayer.getReference()
                .isMainProcess()) {
            return;
        }

        // Set before the task starts so isUpdatingConfig() is already true while it runs;
        // onPostExecute clears it on success and on error.
        this.mConfigObserverInfo.setIsUpdatingConfig(true);

        // An unfinished earlier task is cancelled so that an older result does not publish after
        // this one; AsyncTask does not call onPostExecute for a cancelled task.
        if (mTask != null && AsyncTask.Status.FINISHED != mTask.getStatus()) {
            mTask.cancel(true);
        }

        // A fresh task is needed on every call because an AsyncTask instance can be executed only
        // once.
        mTask = new UpdateCacheConfigTask(context, configVersion);
        mTask.execute(onlyHybridShuntSample);
    }

    private class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, UpdateCacheConfigTaskResult> {
        private final Context mContext;
        private final String mConfigVersion;
        /**
         * 配置更新任务
         */
        UpdateCacheConfigTask(Context context, String configVersion) {
            this.mContext = context;
            // An empty version falls back to the version already published, so items and the
            // stored version keep that value.
            this.mConfigVersion = TextUtils.isEmpty(configVersion) ? ConfigObserverManager.this.mConfigObserverInfo.getCurConfigVersion() : configVersion;
        }

        @Override
        protected UpdateCacheConfigTaskResult doInBackground(Boolean... params) {
            try {
                // params[0] is the onlyHybridShuntSample flag passed to execute().
                return updateCacheConfig(params[0]);
            } catch (Throwable t) {
                PopLayerLog.dealException("UpdateCacheConfigTask.doInBackground.fail." + t.toString(), t);
            }
            // Any failure yields empty lists, which onPostExecute then publishes in place of the
            // current data.
            return new UpdateCacheConfigTaskResult();
        }

        @Override
        protected void onPostExecute(UpdateCacheConfigTaskResult result) {
            try {
                // Runs on the main thread, so readers see the new items, ids and blacklist only
                // after the whole background parse has finished.
                ConfigObserverManager.this.mConfigObserverInfo.setIsDirty(true);

                ConfigObserverManager.this.mConfigObserverInfo.setCurrentConfigItems(result.configs);
                //set config set
                ConfigObserverManager.this.mConfigObserverInfo.setCurrentConfigSet(result.configIdSet);
                //set config blacklist
                ConfigObserverManager.this.mConfigObserverInfo.setCurrentBlackList(result.blackList);

                // The version is stored even when the result is empty, for example after a failed
                // version check.
                ConfigObserverManager.this.mConfigObserverInfo.setCurConfigVersion(mConfigVersion);
                if (ConfigObserverManager.this.mConfigManagerAdapter != null) {
                    // The adapter is told the new version and the ids that parsed, not every id
                    // listed in the config set.
                    ConfigObserverManager.this.mConfigManagerAdapter.onCachedConfigChanged(0,
                            mConfigVersion, result.configIdSet
                    );
                }

                ConfigObserverManager.this.mConfigObserverInfo.setIsUpdatingConfig(false);
                PopLayerLog.LogiTrack("configUpdate", "", "onConfigChanged configVersion=%s.", mConfigVersion);
            } catch (Throwable throwable) {
                PopLayerLog.dealException("UpdateCacheConfigTask.onPostExecute.error", throwable);
                ConfigObserverManager.this.mConfigObserverInfo.setIsUpdatingConfig(false);
            }
        }

        private UpdateCacheConfigTaskResult updateCacheConfig(boolean onlyHybridShuntSample) {
            PopLayerLog.Logi("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", onlyHybridShuntSample);

            // 检查configVersion
            String configVersion = mConfigAdapter.getConfigItemByKey(mContext, KEY_VERSION);
            // A missing version passes; any other non-empty value than "2" stops the update with
            // an empty result.
            if (!TextUtils.isEmpty(configVersion) && !configVersion.equals("2")) {
                PopLayerLog.LogeTrack("configUpdate", "", "UpdateCacheConfigTask.configSet.version check fail.return.");
                return new UpdateCacheConfigTaskResult();
            }

            List<BaseConfigItem> newConfigItems = new ArrayList<BaseConfigItem>();

            String configSet = mConfigAdapter.getConfigItemByKey(mContext, mConfigSetKey);
            // With no id list there is nothing to load, so an empty result clears the published
            // data.
            if (isConfigStringEmpty(configSet)) {
                PopLayerLog.LogeTrack("configUpdate", "", "UpdateCacheConfigTask.configSet.empty.return.");
                return new UpdateCacheConfigTaskResult();
            }
            PopLayerLog.Logi("UpdateCacheConfigTask.configSet.%s", configSet);

            String blackList = mConfigAdapter.getConfigItemByKey(mContext, mBlackListKey);
            // The blacklist is split on commas without trimming: "x, y" gives "x" and " y".
            // Arrays.asList gives a fixed-size list.
            List<String> blackListEntries = isConfigStringEmpty(blackList) ? new ArrayList<>() : Arrays.asList(blackList.split(","));

            PopLayerLog.Logi("UpdateCacheConfigTask.blacklist.%s", blackList);

            String[] indexIDArray = configSet.split(",");

            List<String> newConfigIdSet = new ArrayList<>();
            for (String indexID : indexIDArray) {
                // Ids are trimmed before lookup, so "a, b" loads keys "a" and "b".
                indexID = indexID.trim();
                String content = mConfigAdapter.getConfigItemByKey(mContext, indexID);
                PopLayerLog.Logi("UpdateCacheConfigTask.config{%s}", content);

                try {
                    // A null result means no A/B rewrite applied, and the original content is
                    // parsed instead.
                    Pair<String, String> reWriteConfigForABTestResult = ConfigUtils.getReWriteConfigForABTestResult(content);
                    String abTestContent = reWriteConfigForABTestResult != null ? reWriteConfigForABTestResult.second : content;

                    // A null from parseConfig drops this id silently; it then appears in neither
                    // list.
                    BaseConfigItem baseConfigItem = mConfigManagerAdapter.parseConfig(abTestContent);
                    if (baseConfigItem != null) {
                        baseConfigItem.indexID = indexID;
                        baseConfigItem.configVersion = mConfigVersion;
                        // 注: 缓存的是abtest后的配置
                        baseConfigItem.json = abTestContent;
                        baseConfigItem.sourceType = 0;
                        // The A/B group id is recorded only when the rewrite returned a non-empty
                        // one.
                        if (reWriteConfigForABTestResult != null && !TextUtils.isEmpty(reWriteConfigForABTestResult.first)) {
                            baseConfigItem.abGroupID = reWriteConfigForABTestResult.first;
                        }

                        newConfigItems.add(baseConfigItem);
                        newConfigIdSet.add(indexID);
                    }
                } catch (Throwable t) {
                    // A failure on one id is logged and skipped, so the remaining ids still load.
                    PopLayerLog.dealException("UpdateCacheConfigTask.parse.error.indexId{" + indexID + "}.content{" + content + "}", t);
                }
            }

            //parse sepcial configs.
            mConfigManagerAdapter.specialConfigsParse(mConfigAdapter, mContext);

            // Both helpers receive only the items that parsed successfully, after the whole list
            // is built.
            PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(newConfigItems, mDomain, false);

            PopFrequencyInfoFileHelper.instance().
                    putFrequencyInfos(newConfigItems, false);

            return new UpdateCacheConfigTaskResult(
                    newConfigItems,
                    newConfigIdSet,
                    blackListEntries
            );
        }
    }

    private static boolean isConfigStringEmpty(String config) {
        // Treats null, the empty string and a value made only of two double quotes as empty.
        return config == null || "".equals(config) || "\"\"".equals(config);
    }

    /**
     * 配置更新任务的结果
     */
    private final class UpdateCacheConfigTaskResult {
        private final List<BaseConfigItem> configs;
        private final List<String> configIdSet;
        private final List<String> blackList;

        UpdateCacheConfigTaskResult(List<BaseConfigItem> configs,
                                    List<String> configIdSet,
                                    List<String> blackList) {
            this.configs = configs;
            this.configIdSet = configIdSet;
            this.blackList = blackList;
        }


        /**
         * 默认的配置解析异常后返回的配置
         */
        UpdateCacheConfigTaskResult() {
            // Thread-safe empty lists used by every early return and by the failure path.
            this.configs = new CopyOnWriteArrayList<>();
            this.configIdSet = new CopyOnWriteArrayList<>();
            this.blackList = new CopyOnWriteArrayList<>();
        }
    }

}
