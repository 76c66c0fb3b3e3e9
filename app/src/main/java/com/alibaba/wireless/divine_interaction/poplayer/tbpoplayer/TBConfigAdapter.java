/*
 * Supplies PopLayer with config for one domain, drawn from a main remote-config group plus
 * optional extra groups and merged with values from ConfigDataService. addConfigObserver registers
 * one update listener over all groups. That listener records load timing and, in the main process
 * when not mocking, asks an initialized TBPopLayer to refresh its cached config for the domain.
 * ConfigDataService loads also trigger that refresh. getConfigItemByKey prefers the
 * ConfigDataService value and falls back to the remote one, while "poplayer_config" gets the union
 * of both comma lists. Call addGroup before addConfigObserver, because the group list is copied
 * when the listener is registered.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.compute.config.ConfigDataChangeObsever;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.divine_interaction.poplayer.appmonitor.PopLayerLoadConfigAppMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 配置适配器
 */
public class TBConfigAdapter implements IConfigAdapter {

    /**
     * Passed to every updateCacheConfigAsync call; the value 2 also makes
     * initializeConfigContainer record the observer config set key.
     */
    private final int domain;
    private final String mMainConfigGroup;
    /**
     * Ensures that only one delayed monitor commit is scheduled per adapter.
     */
    private boolean firstLoadCommit = false;
    /**
     * The main group always comes first; addGroup appends after it without removing duplicates.
     */
    private final List<String> mConfigGroupList = new ArrayList<>();
    private String mConfigSetKey;

    public TBConfigAdapter(int domain, String configGroup) {
        this.domain = domain;
        mMainConfigGroup = configGroup;
        mConfigGroupList.add(configGroup);
    }

    public TBConfigAdapter addGroup(String configGroup) {
        // A null or empty group is ignored; the adapter is still returned so calls can be chained.
        if (TextUtils.isEmpty(configGroup)) {
            return this;
        }
        mConfigGroupList.add(configGroup);
        return this;
    }

    /**
     * 配置容器初始化: domain为2时记录观察的配置集key
     *
     * @param context
     * @param popLayer
     */
    @Override
    public void initializeConfigContainer(Context context, final PopLayer popLayer) {
        if (domain == 2) {
            mConfigSetKey = PageTriggerService.instance().getConfigMgr().getObserverConfigSetKey();
        }
    }


    /**
     * Stops repeated addConfigObserver calls from installing the ConfigDataService observer more
     * than once per adapter.
     */
    private boolean isAddCallBack;

    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        // Captured once so that each update's log line shows the time elapsed since registration.
        final long startTime = System.currentTimeMillis();
        PopLayerLog.Logi("start configGroup=" + mMainConfigGroup);

        //开始加载配置
        PopLayerLoadConfigAppMonitor.getInstance().onLoadConfigBegin();

        // The group list is copied to an array here, so groups added later are not observed.
        OrangeConfig.getInstance().registerListener(mConfigGroupList.toArray(new String[0]), new OConfigListener() {

            @Override
            public void onConfigUpdate(String group, Map<String, String> configMap) {

                try {

                    PopLayerLog.Logi("configGroup=" + mMainConfigGroup + "dur:-->" + (System.currentTimeMillis() - startTime));

                    //配置加载完成
                    PopLayerLoadConfigAppMonitor.getInstance().onLoadConfigEnd();

                    if (!PopLayer.getReference().isMainProcess()) {
                        return;
                    }

                    String configVersion = "";
                    if (configMap != null && configMap.containsKey("configVersion")) {
                        String tmp = configMap.get("configVersion");
                        if (!TextUtils.isEmpty(tmp)) {
                            configVersion = configMap.get("configVersion");
                        }
                    }
                    //Mock模式下不重新加载Config.
                    if (PopLayerMockManager.instance().isPersistentMocking()) {
                        PopLayerLog.LogiTrack("configUpdate", "", "is mocking. configGroup=%s.configVersion=%s.", group, configVersion);
                        return;
                    }

                    // Updates that arrive before TBPopLayer is initialized are only logged, not
                    // applied.
                    if (popLayer != null && popLayer instanceof TBPopLayer && ((TBPopLayer) popLayer).isInited()) {
                        popLayer.updateCacheConfigAsync(domain, configVersion);
                    }

                    //配置版本跟踪LOG
                    PopLayerLog.LogiTrack("configUpdate", "", "configGroup=" + mMainConfigGroup + ",configVersion=" + configVersion);

                    // reportTrack
                    Map<String, String> params = new HashMap<>();
                    params.put("orangeUpdateVersion", configVersion);
                    params.put("orangeNamespace", mMainConfigGroup);
                    UserTrackManager.instance().trackAction("configUpdate", "", null, params);

                    // The first update that reaches this point schedules the monitor commit for
                    // the main group 6000 ms later.
                    if (!firstLoadCommit) {
                        firstLoadCommit = true;
                        Handler_.getInstance(false).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PopLayerLoadConfigAppMonitor.getInstance().commit(mMainConfigGroup);
                            }
                        }, 6000);
                    }
                } catch (Throwable e) {
                    PopLayerLog.dealException("onConfigUpdate error", e);
                }
            }
        }, false);


        // Requests the main group's configs after the listener is in place.
        OrangeConfig.getInstance().getConfigs(mMainConfigGroup);

        if (!isAddCallBack) {
            isAddCallBack = true;
            ConfigDataService.getInstance().setConfigDataChangeObsever(new ConfigDataChangeObsever() {
                @Override
                public void onDataLoaded(List<ConfigItem> tmpConfigItems) {
                    // A ConfigDataService load refreshes the cache with an empty version string,
                    // under the same initialization check as a remote update.
                    if (popLayer != null && popLayer instanceof TBPopLayer && ((TBPopLayer) popLayer).isInited()) {
                        popLayer.updateCacheConfigAsync(domain, "");
                    }
                }
            });
        }
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        DataTrack.getInstance().customEvent("TBConfigAdapter", "getConfigItemByKey_All");
        String orangeDataStr = OrangeConfig.getInstance().getConfig(mMainConfigGroup, key, "");
        // "poplayer_config" merges both sources, even when the ConfigDataService map lacks that
        // entry and only the remote value is returned.
        if ("poplayer_config".equals(key)) {
            DataTrack.getInstance().customEvent("TBConfigAdapter", "poplayer_config");
            HashMap allConfigMap = ConfigDataService.getInstance().getAllPoplayer();
            if (allConfigMap != null) {
                String data = (String) allConfigMap.get("poplayer_config");
                orangeDataStr = getData(orangeDataStr, data);
            }
            return orangeDataStr;
        }
        // Other keys: a non-empty ConfigDataService value wins, then a non-empty remote value,
        // otherwise "". The "from" param records which source supplied the value.
        String data = ConfigDataService.getInstance().getPoplayerConfig(key);
        Map<String, String> params = new HashMap<>();
        params.put("uuid", key);
        if (TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(orangeDataStr)) {
                DataTrack.getInstance().customEvent("TBConfigAdapter", "No_ConfigItemByKey", params);
                data = "";
            } else {
                params.put("from", "orange");
                DataTrack.getInstance().customEvent("TBConfigAdapter", "ConfigItemByKey", params);
                data = orangeDataStr;
            }

            return data;
        }

        params.put("from", "tianti");
        DataTrack.getInstance().customEvent("TBConfigAdapter", "ConfigItemByKey", params);
        return data;
    }


    /**
     * Merges two comma lists. The remote items are kept in order and unseen items from data are
     * appended in data's order; for example, "a,b" merged with "b,c" gives "a,b,c". If either side
     * is empty, the other is returned unchanged.
     */
    private String getData(String orangeData, String data) {
        if (TextUtils.isEmpty(orangeData) && TextUtils.isEmpty(data)) {
            return "";
        }

        if (TextUtils.isEmpty(orangeData)) {
            return data;
        }

        if (TextUtils.isEmpty(data)) {
            return orangeData;
        }

        String[] orangeDatas = orangeData.split(",");
        String[] datas = data.split(",");

        HashSet<String> set = new HashSet<>(Arrays.asList(orangeDatas));
        boolean isAdd = false;
        for (int i = 0; i < datas.length; i++) {
            if (!set.contains(datas[i])) {
                isAdd = true;
                orangeData = orangeData + "," + datas[i];
            }
        }

        // The tracking event fires only when at least one item was appended.
        if (isAdd) {
            DataTrack.getInstance().customEvent("TBConfigAdapter", "poplayer_config_add");
        }

        return orangeData;
    }
}
