/*
 * Fetches draft config data for one bizGroup, dataKey and appName and writes each returned item to
 * CacheCenter. Unlike the diff pull, it updates no group index, and it makes a single request with
 * no paging and no retry.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.HashMap;

/**
 * spacex_qrcode_test
 * spacex-sdk 扫码拉取草稿数据
 */
public class PullQrDataTransaction extends BaseTransaction {

    private static final String TAG = "spacex.PullQrDataTransaction";
    private String bizGroup;
    private String dataKey;
    private String appName;

    public PullQrDataTransaction(HashMap<String, String> params) {
        super(params);

        // All three values come straight from params and are passed unchanged to the request.
        this.bizGroup = params.get("bizGroup");
        this.dataKey = params.get("dataKey");
        this.appName = params.get("appName");
    }

    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex_qrcode_test");
        try {
            NetResult result = AliMomoSyncRequestAPi.requestGetDraftConfigData(bizGroup, dataKey, appName);
            ConfigListResponse response = (ConfigListResponse) result.getData();
            // An empty result counts as success with nothing to cache.
            if (response.getData().size() <= 0) {
                SpaceXMonitor.d(TAG, "spacex QR get data -> null");
                return true;
            }

            SpacexDispatch.getInstance().cacheConfigs(response.getData(),
                    new SpacexDispatch.CacheCallBack() {
                        @Override
                        public void cacheConfig(ConfigDataModel item) {
                            CacheCenter.getInstance().cacheConfig(item);
                        }

                        @Override
                        public void cacheIndex(String bizGroup) {
                        }
                    });

            return true;
        }catch (Throwable throwable) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("spacex_qrcode_test", throwable));
            return false;
        }
    }
}
