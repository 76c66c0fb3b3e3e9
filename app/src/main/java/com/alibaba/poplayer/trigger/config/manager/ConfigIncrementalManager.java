/*
 * Keeps a list of incrementally pushed config items, and the ids of those items, in a shared
 * IConfigIncrementalInfo, and persists that list after each change. initCacheConfigAsync runs
 * InitConfigsTask to load the starting configs. Its onPostExecute marks the state as initialised
 * and replays any insert or delete messages that arrived earlier. updateCacheConfigAsync queues
 * messages until that point and afterwards runs one UpdateIncrementalConfigDataTask per message.
 * Items are parsed and filtered on a background thread and merged through the synchronized add,
 * delete and clear methods. Each background pass ends with an adapter notification on the main
 * thread.
 */
package com.alibaba.poplayer.trigger.config.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigIncrementalInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.IConfigIncrementalInfo;
import com.alibaba.poplayer.trigger.config.model.ConfigDeleteActionData;
import com.alibaba.poplayer.trigger.config.model.ConfigInsertActionData;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

@Monitor.TargetClass
public class ConfigIncrementalManager {

    /**
     * Only action messages whose "namespace" field equals this key are applied; all others are
     * dropped.
     */
    private final String mConfigNamespaceKey;
    /**
     * Passed to the percent-enable writer each time the item list is persisted.
     */
    private int mDomain;
    /**
     * Turns config strings into BaseConfigItem instances and is told when the cached id set
     * changes.
     */
    private IConfigManagerAdapter mConfigManagerAdapter;

    /**
     * All item, id, dirty, progress and queue state is read and written through this object, not
     * held in this manager.
     */
    @Monitor.TargetField
    private IConfigIncrementalInfo mConfigIncrementalInfo = ConfigIncrementalInfoManager.instance();

    /**
     * 構造函數
     *
     * @param configNamespaceKey
     * @param configManagerAdapter
     */
    public ConfigIncrementalManager(String configNamespaceKey,
                                    int domain,
                                    IConfigManagerAdapter configManagerAdapter) {
        mConfigNamespaceKey = configNamespaceKey;
        mConfigManagerAdapter = configManagerAdapter;
        mDomain = domain;
    }

    /**
     * These accessors delegate directly to the info object, so their results reflect whatever it
     * currently holds.
     */
    public List<BaseConfigItem> getCurrentConfigItems() {
        return mConfigIncrementalInfo.getCurrentConfigItems();
    }

    public List<String> getCurrentConfigSet() {
        return mConfigIncrementalInfo.getCurrentConfigSet();
    }

    public boolean isUpdatingConfig() {
        return mConfigIncrementalInfo.isUpdatingConfig();
    }

    public boolean isDirty() {
        return mConfigIncrementalInfo.isDirty();
    }

    public void setIsDirty(boolean dirty) {
        mConfigIncrementalInfo.setIsDirty(dirty);
    }

    /**
     * Merges items so that each indexID keeps only its highest sequence, then persists the whole
     * list if anything was added. For example, if the stored item "a" has sequence 5, an incoming
     * "a" with sequence 5 is skipped. An incoming "a" with sequence 7 replaces it. A null list is
     * ignored, and any exception is logged rather than thrown.
     */
    private synchronized void addCacheConfigSync(List<BaseConfigItem> configList) {
        if (configList == null) {
            return;
        }

        try {
            List<String> clientIndexIdList = mConfigIncrementalInfo.getCurrentConfigSet();
            List<BaseConfigItem> clientList = mConfigIncrementalInfo.getCurrentConfigItems();
            boolean dirty = false;
            for (BaseConfigItem config : configList) {
                if (config == null) {
                    continue;
                }
                boolean needAdd = true;
                // The id list is checked first so that the linear scan of items runs only for
                // indexIDs that are already present.
                if (clientIndexIdList.contains(config.indexID)) {
                    for (BaseConfigItem tmp : clientList) {
                        if (tmp.indexID.equals(config.indexID)) {
                            // A stored item with an equal or newer sequence wins. An older one has
                            // both its item and its id removed, so that the add below does not
                            // leave a duplicate id.
                            if (tmp.sequence >= config.sequence) {
                                needAdd = false;
                            } else {
                                mConfigIncrementalInfo.removeCurrentConfigItem(tmp);
                                mConfigIncrementalInfo.removeCurrentConfigId(config.indexID);
                            }
                            break;
                        }
                    }
                }
                if (needAdd) {
                    dirty = true;
                    mConfigIncrementalInfo.addCurrentConfigId(config.indexID);
                    mConfigIncrementalInfo.addCurrentConfigItem(config);
                }
            }

            // The percent-enable info, the frequency info and the incremental configs are each
            // rewritten from the full current list, not only from the new items.
            if (dirty) {
                mConfigIncrementalInfo.setIsDirty(true);
                List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
                PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(currentConfigItems, mDomain, true);
                PopFrequencyInfoFileHelper.instance().putFrequencyInfos(currentConfigItems, true);
                PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(currentConfigItems);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("ConfigIncrementalManager.addCacheConfigSync.error.", t);
        }
    }

    /**
     * Applies one delete message and then always marks the state dirty and persists, even when
     * nothing matched. The message either clears everything or removes items by bizType, indexID
     * or uuid. The three filters are independent, so one message can use several of them.
     */
    private synchronized void deleteCacheConfigSync(ConfigDeleteActionData configData) {
        if (configData == null) {
            return;
        }
        try {
            if (configData.isDeleteAll()) {
                // Delete-all clears the ids and the items together, so the id rebuild in the other
                // branch is not needed here.
                mConfigIncrementalInfo.clearCurrentConfigIds();
                mConfigIncrementalInfo.clearCurrentConfigItems();
            } else {
                // 刪除bizType等於 bizType的所有配置，不考慮sequence
                if (configData.getBizTypes() != null && !configData.getBizTypes().isEmpty()) {
                    List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
                    for (BaseConfigItem config : currentConfigItems) {
                        if (config == null) {
                            continue;
                        }
                        for (String bizType : configData.getBizTypes()) {
                            if (config.bizType.equals(bizType)) {
                                mConfigIncrementalInfo.removeCurrentConfigItem(config);
                            }
                        }
                    }
                }

                // 刪除indexID等於indexID的配置，並且sequence小於sequence
                if (configData.getIndexIDs() != null && !configData.getIndexIDs().isEmpty()) {
                    long currentServeTimeStamp = PopLayer.getReference().getCurrentTimeStamp();
                    long maxEffectTime = PopIncrementalConfigsFileHelper.instance().getIncrementMaxEffectTime();
                    // The message's own sequence is checked against the server time; a message
                    // older than the effect window removes nothing by indexID. The gap is divided
                    // by 1000 with integer division. With maxEffectTime 60, a gap of 59999 gives
                    // 59 and passes, while a gap of 60000 gives 60 and is ignored.
                    if ((currentServeTimeStamp - configData.getSequence()) / 1000 < maxEffectTime) {

                        List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
                        for (BaseConfigItem config : currentConfigItems) {
                            if (config == null) {
                                continue;
                            }
                            for (String indexID : configData.getIndexIDs()) {
                                // Only items older than the message are removed, so an item
                                // inserted with a later sequence survives a stale delete.
                                if (config.indexID.equals(indexID) && config.sequence < configData.getSequence()) {
                                    mConfigIncrementalInfo.removeCurrentConfigItem(config);
                                }
                            }
                        }
                    }
                }

                // 刪除uuid等於uuid的配置
                if (configData.getUuids() != null && !configData.getUuids().isEmpty()) {
                    List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
                    for (BaseConfigItem config : currentConfigItems) {
                        if (config == null) {
                            continue;
                        }
                        for (String uuid : configData.getUuids()) {
                            if (config.uuid.equals(uuid)) {
                                mConfigIncrementalInfo.removeCurrentConfigItem(config);
                            }
                        }
                    }
                }

                // 重新將indexID集合更新
                mConfigIncrementalInfo.clearCurrentConfigIds();
                List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
                for (BaseConfigItem config : currentConfigItems) {
                    mConfigIncrementalInfo.addCurrentConfigId(config.indexID);
                }
            }

            mConfigIncrementalInfo.setIsDirty(true);
            List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
            PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(currentConfigItems, mDomain, true);
            PopFrequencyInfoFileHelper.instance().putFrequencyInfos(currentConfigItems, true);
            PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(currentConfigItems);
        } catch (Throwable t) {
            PopLayerLog.dealException("ConfigIncrementalManager.deleteCacheConfigSync.error.", t);
        }
    }

    /**
     * Empties the ids and the items and persists the empty list through the same three writers. It
     * is synchronized like the add and delete paths, so it cannot interleave with them.
     */
    public synchronized void clearConfigs() {
        mConfigIncrementalInfo.clearCurrentConfigIds();
        mConfigIncrementalInfo.clearCurrentConfigItems();
        mConfigIncrementalInfo.setIsDirty(true);
        List<BaseConfigItem> currentConfigItems = mConfigIncrementalInfo.getCurrentConfigItems();
        PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(currentConfigItems, mDomain, true);
        PopFrequencyInfoFileHelper.instance().putFrequencyInfos(currentConfigItems, true);
        PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(currentConfigItems);
    }

    /**
     * 異步任務，更新增量config
     */
    class UpdateIncrementalConfigDataTask extends AsyncTask<JSONObject, Void, Void> {
        @Override
        protected Void doInBackground(JSONObject... objects) {
            try {
                JSONObject configActionData = objects[0];
                List<BaseConfigItem> retaionList = new ArrayList<>();
                if (configActionData == null || configActionData.getString("namespace") == null || configActionData.getString("action") == null) {
                    // namespace 和 action 必須存在才行。
                    PopLayerLog.Loge("configActionData == null || configActionData.getString(\"namespace\") == null || configActionData.getString(\"action\") == null");
                    return null;
                }

                String namespace = configActionData.getString("namespace");
                if (!namespace.equals(mConfigNamespaceKey)) {
                    return null;
                }

                // The action comparison is case-sensitive, and the checks above guarantee the
                // value is not null.
                if (configActionData.getString("action").equals("insert")) {
                    ConfigInsertActionData configData = configActionData.toJavaObject(ConfigInsertActionData.class);
                    if (configData == null) {
                        return null;
                    }
                    // A null config list throws in the loop below and is caught by the outer
                    // handler, so nothing from the message is added.
                    List<String> configs = configData.getConfigs();
                    long currentServeTimeStamp = PopLayer.getReference().getCurrentTimeStamp();
                    long maxEffectTime = PopIncrementalConfigsFileHelper.instance().getIncrementMaxEffectTime();

                    for (String config : configs) {
                        try {
                            // When the A/B rewrite returns a pair, its second value replaces the
                            // config text and a non-empty first value becomes the item's
                            // abGroupID. A null pair leaves the original text in use.
                            Pair<String, String> each = ConfigUtils.getReWriteConfigForABTestResult(config);
                            String realConfig = (each != null ? each.second : config);

                            BaseConfigItem configItem;
                            // Every config in an insert message shares the message's sequence. If
                            // the message is outside the effect window, all of its configs are
                            // skipped together, using the same arithmetic as the delete check.
                            if ((currentServeTimeStamp - configData.getSequence()) / 1000 < maxEffectTime) {
                                configItem = mConfigManagerAdapter.parseConfig(realConfig);
                                if (configItem == null) {
                                    continue;
                                }
                                configItem.sequence = configData.getSequence();
                                configItem.sourceType = 1;
                                if (each != null && !TextUtils.isEmpty(each.first)) {
                                    configItem.abGroupID = each.first;
                                }
                                // The stored json is the item re-serialized after the sequence,
                                // sourceType and group id are set. The init task stores the raw
                                // config text instead.
                                configItem.json = JSON.toJSONString((Object) configItem);
                                retaionList.add(configItem);
                            }
                        } catch (Throwable t) {
                            // A failure in one config is logged and the loop continues with the
                            // next one.
                            PopLayerLog.dealException("UpdateIncrementalConfigDataTask.parse.error.config::{" + config + "}.}", t);
                        }
                    }

                    addCacheConfigSync(retaionList);
                } else if (configActionData.getString("action").equals("delete")) {
                    ConfigDeleteActionData configData = configActionData.toJavaObject(ConfigDeleteActionData.class);
                    deleteCacheConfigSync(configData);
                }
            } catch (Throwable t) {
                PopLayerLog.dealException("UpdateIncrementalConfigDataTask.doInBackground.error.", t);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                super.onPostExecute(aVoid);
                mConfigManagerAdapter.onCachedConfigChanged(1, "", mConfigIncrementalInfo.getCurrentConfigSet());
                mConfigIncrementalInfo.setIsUpdateTaskUpdating(false);
            } catch (Throwable t) {
                PopLayerLog.dealException("UpdateIncrementalConfigDataTask.onPostExecute.error.", t);
            }
        }

    }

    /**
     * Replays messages that were queued before initialisation. It returns early unless
     * initialisation has completed, which makes updateCacheConfigAsync start tasks instead of
     * queuing again. The queue is cleared only after every message has been handed off.
     */
    private void reUpdateCacheConfigAsync() {
        try {
            if (!mConfigIncrementalInfo.isInitedConfig()) {
                return;
            }
            List<JSONObject> incrementMessages = mConfigIncrementalInfo.getCacheIncrementMessages();
            if (incrementMessages == null || incrementMessages.isEmpty()) {
                return;
            }
            for (JSONObject incrementMessage : incrementMessages) {
                updateCacheConfigAsync(incrementMessage);
            }
            mConfigIncrementalInfo.clearCacheIncrementMessages();
        } catch (Throwable t) {
            PopLayerLog.dealException("ConfigIncrementalManager.reUpdateCacheConfigAsync.error.", t);
        }
    }

    /**
     * Before initialisation the message is only queued, and it is replayed later by
     * reUpdateCacheConfigAsync. After initialisation the updating flag is set before the task
     * starts, and the task's onPostExecute clears it.
     */
    public final void updateCacheConfigAsync(JSONObject configActionData) {
        // if init task is running, cached this message.
        if (!mConfigIncrementalInfo.isInitedConfig()) {
            mConfigIncrementalInfo.addCacheIncrementMessage(configActionData);
            return;
        }
        mConfigIncrementalInfo.setIsUpdateTaskUpdating(true);
        UpdateIncrementalConfigDataTask task = new UpdateIncrementalConfigDataTask();
        task.execute(configActionData);
    }


    /**
     * Loads the starting configs. It parses each string, drops items whose own sequence falls
     * outside the effect window, merges the rest into the shared list and persists it. When
     * incremental configs are disabled, it clears everything instead.
     */
    class InitConfigsTask extends AsyncTask<String, Void, List<BaseConfigItem>> {

        @Override
        protected List<BaseConfigItem> doInBackground(String... configs) {
            try {
                List<BaseConfigItem> result = new ArrayList<>();
                if (configs == null) {
                    // initCacheConfigAsync always passes an array, at worst an empty one, so this
                    // branch applies only to other callers.
                    return null;
                }

                if (!PopIncrementalConfigsFileHelper.instance().isIncrementEnable()) { // 增量配置如果關閉
                    // The stored configs are emptied and persisted before an empty result is
                    // returned, and onPostExecute still marks initialisation as done.
                    clearConfigs(); // 清空舊配置
                    return result;
                }

                long currentServeTimeStamp = PopLayer.getReference().getCurrentTimeStamp();
                long maxEffectTime = PopIncrementalConfigsFileHelper.instance().getIncrementMaxEffectTime();
                for (String eachConfig : configs) {
                    try {
                        Pair<String, String> each = ConfigUtils.getReWriteConfigForABTestResult(eachConfig);
                        String realConfig = (each != null ? each.second : eachConfig);

                        BaseConfigItem config = mConfigManagerAdapter.parseConfig(realConfig);

                        // Unlike the insert path, the age check here uses each item's own
                        // sequence. A null parse result or an item that is too old is skipped
                        // silently.
                        if (config == null || (currentServeTimeStamp - config.sequence) / 1000 >= maxEffectTime) {
                            continue;
                        }
                        config.json = realConfig;

                        config.sourceType = 1;
                        if (each != null && !TextUtils.isEmpty(each.first)) {
                            config.abGroupID = each.first;
                        }
                        result.add(config);
                    } catch (Throwable t) {
                        PopLayerLog.dealException("InitConfigsTask.parse.error.config::{" + eachConfig + "}.}", t);
                    }
                }

                addCacheConfigSync(result);
                return result;
            } catch (Throwable t) {
                PopLayerLog.dealException("InitConfigsTask.doInBackground.error.", t);
            }
            return null;
        }


        @Override
        protected void onPostExecute(List<BaseConfigItem> configList) {
            try {
                super.onPostExecute(configList);
                mConfigManagerAdapter.onCachedConfigChanged(1, "", mConfigIncrementalInfo.getCurrentConfigSet());
                mConfigIncrementalInfo.setIsInitConfigTaskUpdating(false);
                mConfigIncrementalInfo.setIsInitedConfig(true);
                reUpdateCacheConfigAsync();
            } catch (Throwable t) {
                PopLayerLog.dealException("InitConfigsTask.onPostExecute.error.", t);
            }
        }

    }

    /**
     * A null collection is treated as empty, so the init task still runs and still ends with
     * initialisation marked as done.
     */
    public final void initCacheConfigAsync(Collection<String> config) {
        if (config == null) {
            config = new HashSet<>();
        }

        mConfigIncrementalInfo.setIsInitConfigTaskUpdating(true);
        InitConfigsTask initConfigsTask = new InitConfigsTask();
        initConfigsTask.execute(config.toArray(new String[]{}));
    }

}
