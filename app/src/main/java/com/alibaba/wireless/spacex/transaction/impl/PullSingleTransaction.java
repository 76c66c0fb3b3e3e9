/*
 * Pulls the config data of one bizGroup from the sync API and caches it. beginTransaction loads
 * the gray and online strategy configs from the Orange namespace and falls back to empty ones.
 * commitTransaction then uses those configs in two ways: to decide whether the bizGroup is
 * requested as gray or as online, and, through the dispatch callbacks, to pick which group index
 * receives each returned data key. beginTransaction must run before commitTransaction, since the
 * request builders and getIndex dereference both configs.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class PullSingleTransaction extends BaseTransaction {
    private static final String TAG = "spacex.PullSingleTransaction";
    private String bizGroup;//用来存储需要请求的biz
    /**
     * The constructor replaces this default with the args value, which is null when "nameSpace" is
     * absent.
     */
    private String nameSpace = "0";
    private GrayOrangeConfig grayOrangeConfig;
    private OnlineOrangeConfig onlineOrangeConfig;

    public PullSingleTransaction(HashMap<String, String> args) {
        super(args);
        this.bizGroup = args.get("bizGroup");
        this.nameSpace = args.get("nameSpace");
    }

    @Override
    public void beginTransaction() {
        super.beginTransaction();

        //首先，读取nameSpace对应的配置
        Map<String, String> currentConfigs = OrangeConfig.getInstance().getConfigs(nameSpace);
        if (currentConfigs == null) {
            //无法读取，使用默认配置
            defaultBegin();
        } else {
            // Each entry holds a JSON string, and a parse failure is caught below, which also ends
            // in the default configs.
            String grayStr = currentConfigs.get("gray");
            String onlineStr = currentConfigs.get("online");
            try {
                grayOrangeConfig = JSON.parseObject(grayStr, GrayOrangeConfig.class);
                onlineOrangeConfig = JSON.parseObject(onlineStr, OnlineOrangeConfig.class);
                // A missing entry parses to null; both configs are then reset as below.
                if (grayOrangeConfig == null || onlineOrangeConfig == null) {
                    defaultBegin();
                }
            } catch (Throwable e) {
                defaultBegin();
            }
        }
    }

    /**
     * 默认的beginTransaction方法，使用空配置，容错
     */
    private void defaultBegin() {
        grayOrangeConfig = new GrayOrangeConfig();
        onlineOrangeConfig = new OnlineOrangeConfig();
    }

    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex_single " + bizGroup);

        try {
            // Without a network the request is not attempted. retryTransaction is called and true
            // is returned, so this case is not reported as a failure.
            if (NetWorkUtils.getDetailedNetworkType().equals("none")) {
                //不存在网络
                retryTransaction();
                return true;
            } else {
                // Exactly one of the two request strings carries bizGroup, chosen by the gray
                // config. The other one is an empty JSON object.
                NetResult netResult = AliMomoSyncRequestAPi.requestGetBatchgetBizModelList(1L, 10L, getRequestOnline(), getRequestGray(), 0L);
                if (!netResult.isSuccess()) {
                    if (((NetService) ServiceManager.get(NetService.class)).isNetWorkError(netResult)) {
                        //网络异常时不标记成功，直接重新请求
                        retryTransaction();
                        return true;
                    } else {
                        // Failures that are not network errors are thrown here, so the catch below
                        // logs them and returns false.
                        throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = " + netResult.errCode
                                + ", responseCode = " + netResult.responseCode);
                    }
                }

                ConfigListResponse response = (ConfigListResponse) netResult.getData();
                if (response == null) {
                    throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
                } else {
                    // A null or empty data list still counts as success and is only logged.
                    if (response.getData() != null && response.getData().size() > 0) {
                        //说明此时data有数据
                        SpacexDispatch.getInstance().cacheConfigs(response.getData(), new SpacexDispatch.CacheCallBack() {
                            @Override
                            public void cacheConfig(ConfigDataModel model) {
                                // The data key is recorded in the group index before the config
                                // itself is cached. A model whose bizGroup has no index entry
                                // skips the index but is still cached.
                                GroupIndexModel indexModel = getIndex(model.getBizGroup());
                                if (indexModel != null) {
                                    indexModel.addDataKey(model.getDataKey());
                                }

                                CacheCenter.getInstance().cacheConfig(model);
                            }

                            @Override
                            public void cacheIndex(String bizGroup) {
                                // A bizGroup missing from the map selected by getIndex has no
                                // index cached.
                                GroupIndexModel indexModel = getIndex(bizGroup);
                                if (indexModel != null) {
                                    CacheCenter.getInstance().cacheIndex(indexModel);
                                }
                            }
                        });

                        return true;
                    } else {
                        SpaceXMonitor.d(TAG, "spacex single get data -> null");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception from the request, the cast or the caching callbacks lands here and
            // makes the commit return false.
            SpaceXMonitor.e(TAG, "spacex_single fail " + bizGroup + " -> " + e);
            return false;
        }
    }

    /**
     * 根据bizgroup，获取当前需要的groupIndex Model.
     */
    private GroupIndexModel getIndex(String bizGroup) {
        // This returns null when the selected map has no entry for bizGroup, and both callers in
        // the dispatch callback check for that.
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            return grayOrangeConfig.getGroupsMap().get(bizGroup);
        } else {
            return onlineOrangeConfig.getGroupsMap().get(bizGroup);
        }
    }

    /**
     * 根据本地配置，生成本地对应的线上Request
     */
    private String getRequestOnline() {
        JSONObject object = new JSONObject();
        // For example, a bizGroup "g" that is not a gray version gives {"g":0} here, while
        // getRequestGray gives {}.
        if (!grayOrangeConfig.isGrayVersion(bizGroup)) {
            object.put(bizGroup, 0L);
        }
        return object.toJSONString();
    }

    /**
     * 根据本地配置，生成本地对应的灰度Request
     */
    private String getRequestGray() {
        JSONObject object = new JSONObject();
        // This is the same test as in getRequestOnline with the result inverted, so a gray
        // bizGroup "g" gives {"g":0} here and {} there.
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            object.put(bizGroup, 0L);
        }
        return object.toJSONString();
    }

    @Override
    protected String getTransactionIdentity() {
        // For example, nameSpace "ns" and bizGroup "g" give "pullSingle.ns:g".
        return "pullSingle." + nameSpace + ":" + bizGroup;
    }
}
