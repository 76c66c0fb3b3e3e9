/*
 * Pulls changed config data for one Orange namespace and writes it into CacheCenter.
 * beginTransaction reads the namespace's Orange values into a gray and an online strategy, falling
 * back to empty defaults. commitTransaction groups the online business groups by their
 * requestGroup level into RequestModels, asks each model which groups need data and from which
 * timestamp, and fetches pages of ten until the server reports no next page. Each fetched item is
 * cached, and its data key is recorded on the group's index model, which is then cached through
 * cacheIndex, so the next pull can check the stored keys before trusting an incremental timestamp.
 * A missing network or a network error hands off to retryTransaction; any other failure returns
 * false.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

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

public class PullDiffTransaction extends BaseTransaction {

    private static final String TAG = "spacex.PullDiffTransaction";

    /**
     * Request built for one requestGroup level: online groups to diff against local indexes, gray
     * groups always fetched in full, and a maxTimeStamp gathered while the online request is
     * built.
     */
    public static class RequestModel {
        public int requestGroupLevel;
        /**
         * When true, every online group is requested from timestamp 0.
         */
        private boolean isAll;

        /**
         * 需要请求的线上业务组
         */
        public ArrayMap<String, GroupIndexModel> requestOnlineGroups;

        public ArrayMap<String, GroupIndexModel> requestGrayGroups;

        /**
         * Largest remote timestamp among groups compared incrementally; it is valid only after
         * getRequestOnline has run, and it is sent with the request.
         */
        public long maxTimeStamp;

        public void setRequestGrayGroups(ArrayMap<String, GroupIndexModel> requestGrayGroups) {
            this.requestGrayGroups = requestGrayGroups;
        }

        public void addOnlineGroup(String group, GroupIndexModel groupIndexModel) {
            requestOnlineGroups.put(group, groupIndexModel);
        }

        public RequestModel(int requestGroupLevel, boolean isAll) {
            this.requestGroupLevel = requestGroupLevel;
            this.isAll = isAll;
            this.requestOnlineGroups = new ArrayMap<>();
            this.requestGrayGroups = new ArrayMap<>();

            this.maxTimeStamp = 0;
        }

        /**
         * Maps each bizGroup to the timestamp to pull from: 0 when there is no local index, a full
         * pull is forced, or the cached data keys fail the check; otherwise the local timestamp,
         * but only if the remote one is newer. Example: local 100 and remote 150 give {group: 100}
         * and maxTimeStamp 150; local 150 and remote 150 leave the group out but still count 150
         * in maxTimeStamp.
         */
        public JSONObject getRequestOnline() {
            JSONObject requestOnline = new JSONObject();
            for (GroupIndexModel requestGroup : requestOnlineGroups.values()) {
                GroupIndexModel local = CacheCenter.getInstance().getIndex(requestGroup.bizGroup);
                if (local == null || this.isAll || !isDataKeysMatch(local)) {
                    requestOnline.put(requestGroup.bizGroup, 0L);
                } else {
                    long time  = requestGroup.timeStamp;
                    if (time > local.timeStamp) {
                        requestOnline.put(requestGroup.bizGroup, local.timeStamp);
                    }

                    maxTimeStamp = Math.max(maxTimeStamp, time);
                }
            }

            return requestOnline;
        }

        /**
         * 校验上次拉取的数据是否正常
         */
        private boolean isDataKeysMatch(GroupIndexModel local) {
            // An index with no recorded data keys cannot be verified, so it forces a full pull of
            // the group.
            if (local.dataKeyList == null) {
                return false;
            }

            return CacheCenter.getInstance().isDataKeysMatch(local.bizGroup, local.dataKeyList);
        }

        /**
         * Gray groups get no timestamp comparison; each one is requested from 0.
         */
        public JSONObject getRequestGray() {
            JSONObject requestGray = new JSONObject();
            if (requestGrayGroups.size() > 0) {
                for (String bizGroup : requestGrayGroups.keySet()) {
                    requestGray.put(bizGroup, 0L);
                }
            }
            return requestGray;
        }

    }

    private GrayOrangeConfig grayOrangeConfig;
    private OnlineOrangeConfig onlineOrangeConfig;

    /**
     * Read from the namespace's logId value and set to "0" when that value is absent or empty.
     */
    private String globalTimestamp = "0";
    private String nameSpace = "0";
    private String type = "push";

    public PullDiffTransaction(HashMap<String, String> params) {
        super(params);
        this.nameSpace = params.get("nameSpace");
        this.type = params.get("type");
    }

    /**
     * 缺省策略
     */
    private void defaultBegin() {
        grayOrangeConfig = new GrayOrangeConfig();
        onlineOrangeConfig = new OnlineOrangeConfig();
    }

    @Override
    public void beginTransaction() {
        super.beginTransaction();

        // A null map means no config is known for the namespace, so both strategies fall back to
        // defaults.
        Map<String, String> cacheMap = OrangeConfig.getInstance().getConfigs(nameSpace);
        if (cacheMap == null) {
            defaultBegin();
        } else {
            try {
                globalTimestamp = cacheMap.get("logId"); // orange全局版本
                if (TextUtils.isEmpty(globalTimestamp)) {
                    globalTimestamp = "0";
                }

                // parseObject returns null for a missing key, so a default config is used then.
                grayOrangeConfig = JSON.parseObject(cacheMap.get("gray"), GrayOrangeConfig.class);
                if (grayOrangeConfig == null) {
                    grayOrangeConfig = new GrayOrangeConfig();
                }
                onlineOrangeConfig = JSON.parseObject(cacheMap.get("online"), OnlineOrangeConfig.class);
                if (onlineOrangeConfig == null) {
                    onlineOrangeConfig = new OnlineOrangeConfig();
                }
            }catch (Throwable throwable) {
                defaultBegin();
            }
        }
    }

    @Override
    public boolean commitTransaction() {
        try {
            String network = NetWorkUtils.getDetailedNetworkType();
            // With no network, the pull is handed to retry and reported as handled rather than
            // failed.
            if (network.equals("none")) {
                retryTransaction();
                return true;
            }

            SparseArray<RequestModel> requestModelArray = getAllRequestModels();
            // Walks levels from the highest key downward, so the model that carries the gray
            // groups is requested first.
            for (int i = requestModelArray.size() - 1; i >= 0; i--) {
                RequestModel requestModel = requestModelArray.get(requestModelArray.keyAt(i));
                // Must run before maxTimeStamp is read for the request below, because this call
                // fills that field.
                JSONObject requestGlobal = requestModel.getRequestOnline();
                JSONObject requestGray = requestModel.getRequestGray();
                // A level whose groups are all up to date sends no request.
                if (requestGlobal.size() > 0 || requestGray.size() > 0) {
                    String onlineParams = requestGlobal.toJSONString();
                    String grayParams = requestGray.toJSONString();

                    int page = 1;
                    // 分页拉取，直到没有下一页
                    while(true) {
                        NetResult netResult = AliMomoSyncRequestAPi.requestGetBatchgetBizModelList(
                                page, 10, onlineParams, grayParams, requestModel.maxTimeStamp);
                        if (!netResult.isSuccess()) {
                            NetService netService = ServiceManager.get(NetService.class);
                            // 网络问题的话就排除
                            if (netService.isNetWorkError(netResult)) {
                                retryTransaction();
                                return true;
                            }
                            throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = " + netResult.errCode + ", responseCode = " + netResult.responseCode);
                        }

                        ConfigListResponse response = (ConfigListResponse) netResult.getData();
                        if (response == null) {
                            throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
                        }

                        SpacexDispatch.getInstance().cacheConfigs(response.getData(),
                                new SpacexDispatch.CacheCallBack() {
                                    @Override
                                    public void cacheConfig(ConfigDataModel item) {
                                        // Records each received data key on the gray or online
                                        // index for its group, which cacheIndex then stores,
                                        // giving isDataKeysMatch something to compare on the next
                                        // pull.
                                        getIndex(item.getBizGroup()).addDataKey(item.getDataKey());
                                        CacheCenter.getInstance().cacheConfig(item);
                                    }

                                    @Override
                                    public void cacheIndex(String bizGroup) {
                                        GroupIndexModel groupIndexModel = getIndex(bizGroup);
                                        CacheCenter.getInstance().cacheIndex(groupIndexModel);
                                    }
                                });

                        // Page size 10 is passed both to the request and to hasNext, so the two
                        // must stay equal.
                        if  (response.hasNext(10)) {
                            page++;
                            SpaceXMonitor.d(TAG, "spacex dataKeys has next page" + page);
                        } else {
                            SpaceXMonitor.d(TAG, "spacex parseData data -> end");
                            break;
                        }
                    }
                }

            }


            return true;
        }catch (Throwable throwable) {
            SpaceXMonitor.e(TAG, "spacex pull diff fail -> " + throwable);
            return false;
        }

    }

    @Override
    public void successTransaction() {
        super.successTransaction();
        CacheCenter.getInstance().enterSuccess();
    }

    private SparseArray<RequestModel> getAllRequestModels() {
        // A full pull is used when the online strategy asks for one or when CacheCenter reports a
        // first entry.
        boolean isAll = (this.onlineOrangeConfig.isAllStrategy() || CacheCenter.getInstance().isFirstEnter());
        boolean isGray = this.grayOrangeConfig.isGrayVersion(); // 是否将灰度列表标记下来
        SpaceXMonitor.d(TAG, "isAll " + isAll + ", isGray " + isGray);
        SparseArray<RequestModel> models = new SparseArray<>();
        for (GroupIndexModel groupIndexModel : this.onlineOrangeConfig.getGroupsMap().values()) {
            int requestGroupLevel = groupIndexModel.requestGroup;
            RequestModel requestModel = models.get(requestGroupLevel);
            if (requestModel == null) {
                requestModel = new RequestModel(requestGroupLevel, isAll);
                models.put(requestGroupLevel, requestModel);
            }

            // 非灰度的状态
            if (!grayOrangeConfig.isGrayVersion(groupIndexModel.bizGroup)) {
                requestModel.addOnlineGroup(groupIndexModel.bizGroup, groupIndexModel);
            }
        }

        // 灰度数据挂上去，只有存在模型时才加灰度
        if (isGray && models.size() > 0) {
            ArrayMap<String, GroupIndexModel> bizGrays = grayOrangeConfig.getGroupsMap();
            RequestModel requestModel = models.get(models.keyAt(models.size() - 1));
            requestModel.setRequestGrayGroups(bizGrays);
        }

        return models;
    }

    /**
     * 得到分组索引
     */
    private GroupIndexModel getIndex(String bizGroup) {
        // Gray groups resolve to the gray strategy's index and all others to the online one.
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            return grayOrangeConfig.getGroupsMap().get(bizGroup);
        }
        return onlineOrangeConfig.getGroupsMap().get(bizGroup);
    }

    @Override
    protected void retryTransaction() {
        // 切换为push的retry状态
        this.type = "push_retry";
        super.retryTransaction();
    }

    @Override
    protected String getTransactionIdentity() {
        // The identity depends only on the namespace, so push, timeout and retry pulls of the same
        // namespace share it.
        return "pullDiff." + nameSpace;
    }
}
