/*
 * Main-process store for incremental popup configs. putIncrementalConfigs writes the configs' raw
 * JSON strings to a file on a background AsyncTask, and readAndSetup reads that file back and
 * hands the string set to PopLayer.initCacheConfigIncrementalAsync on the UI thread. The max
 * effect time and enable flag are kept in PoplayerInfoSharePreference, not in the file. Only
 * domain 2 has a file path. instance() returns PopIncrementalConfigsInfoSubAdapter outside the
 * main process.
 */
package com.alibaba.poplayer.info.increment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopIncrementalConfigsFileHelper implements IPopIncrementalConfigsInfo {
    private static final String FILE_NAME = "pop_incremental_configs";
    /**
     * Most recently started write. It is kept so that a later put can cancel it if it has not
     * finished.
     */
    private WriteJsonFileTask mWriteTask;

    @Override
    public void readAndSetup() {
        try {
            // 2: page domain
            new ReadJsonFileTask(2).execute();
        } catch (Throwable t) {
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.readAndSetup.error.", t);
        }
    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
        try {
            // An earlier write that is still pending or running is cancelled, interrupting it if
            // running, so the newest list is the one that lands on disk. The default AsyncTask
            // executor runs tasks one after another.
            if (mWriteTask != null && AsyncTask.Status.FINISHED != mWriteTask.getStatus()) {
                mWriteTask.cancel(true);
            }
            // The domain is fixed at 2, so writes always go to the page file.
            mWriteTask = new WriteJsonFileTask(2, configItems);
            mWriteTask.execute();
        } catch (Throwable t) {
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.putPersistentTimeTravelSec.error.", t);
        }
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long maxEffectTimeSec) {
       PoplayerInfoSharePreference.setIncrementMaxEffectTime(maxEffectTimeSec);
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }

    @Override
    public void updateIncrementEnable(boolean isEnable) {
        PoplayerInfoSharePreference.updateIsIncrementEnable(isEnable);
        // Only the in-memory copy is cleared; the file written by putIncrementalConfigs stays on
        // disk.
        if(!isEnable){
           //如果是被主动关闭的，则清理内存缓存中的增量配置信息。
            PageTriggerService.instance().getConfigMgr().clearIncrementConfigs();
        }

    }

    @Override
    public boolean isIncrementEnable() {
        return PoplayerInfoSharePreference.isIncrementEnable();
    }

    private static class SingletonHolder {
        private static IPopIncrementalConfigsInfo instance = new PopIncrementalConfigsFileHelper();
    }

    public static IPopIncrementalConfigsInfo instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return PopIncrementalConfigsInfoSubAdapter.instance();
        } else {
            return SingletonHolder.instance;
        }
    }

    /**
     * Background task that replaces the domain's file with the JSON array of the given configs'
     * json strings.
     */
    class WriteJsonFileTask extends AsyncTask<String, Void, Void> {
        private int domain;
        private List<BaseConfigItem> configItems;

        WriteJsonFileTask(int domain, List<BaseConfigItem> configItems) {
            this.domain = domain;
            this.configItems = configItems;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // A null list leaves the file untouched, while an empty list writes "[]" and so
                // clears the stored configs.
                if (configItems == null) {
                    return null;
                }

                // The set drops items whose json is null or empty, as well as duplicates, and
                // keeps no order. For example, items with json "a", "a" and "" produce {"a"}.
                Set<String> realConfigs = new HashSet<>();
                for (BaseConfigItem configItem : configItems) {
                    if (configItem != null && !TextUtils.isEmpty(configItem.json)) {
                        realConfigs.add(configItem.json);
                    }
                }

                Utils.saveStringToFile(getFilePath(domain), JSON.toJSONString(realConfigs));
            } catch (Throwable t) {
                PopLayerLog.dealException("WriteJsonFileTask.saveStringToFile.error.", t);
            }

            return null;
        }
    }

    /**
     * Background task that loads the domain's file as a set of JSON strings and delivers it to
     * PopLayer on the UI thread.
     */
    class ReadJsonFileTask extends AsyncTask<String, Void, Set<String>> {
        private int domain;

        ReadJsonFileTask(int domain) {
            this.domain = domain;
        }

        @Override
        protected Set<String> doInBackground(String... strings) {
            try {
                String json = Utils.getStringFromFile(getFilePath(domain));
                // A missing or empty file, like a read or parse failure, yields null rather than
                // an empty set.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }

                return JSON.parseObject(json, new TypeReference<HashSet<String>>() { }.getType());
            } catch (Throwable t) {
                PopLayerLog.dealException("ReadJsonFileTask.doInBackground.error.", t);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Set<String> strings) {
            super.onPostExecute(strings);
            // Runs even when the result is null, so PopLayer is always told that loading has
            // ended.
            PopLayer.getReference().initCacheConfigIncrementalAsync(this.domain, strings);
        }
    }

    @Override
    public String getFilePath(int domain) {
        // Domain 2 maps to <filesDir>/pop/pop_incremental_configs_page. Any other domain gets an
        // empty path.
        if (domain == 2) {
            return PopLayer.getReference().getApp().getFilesDir().getAbsolutePath()
                + File.separator
                + "pop"
                + File.separator
                + FILE_NAME
                + "_page";
        } else {
            return "";
        }
    }
}
