/*
 * Holds one eagerly created, process-wide HygeaConfigManager that the app can give an IHygeaConfig
 * to through setConfig.
 */
package com.alibaba.wireless.divine.support.config;

import com.alibaba.wireless.divine.support.log.HygeaLogConfig;

/**
 * @Description: 该类作用于当一些参数允许app设置给hygea，这个设置统一放在这里方便修改
 */
public class HygeaConfigManager {

    private static HygeaConfigManager sInstance = new HygeaConfigManager();
    private IHygeaConfig mConfig;

    public static HygeaConfigManager getInstance(){
        return sInstance;
    }

    public void setConfig(IHygeaConfig config){
        mConfig = config;
    }

    /**
     * A config that has been set takes priority, and the static HygeaLogConfig flag is used only
     * while mConfig is null.
     */
    public boolean isUploadLog() {
        if (mConfig != null) {
            return mConfig.isUploadLog();
        }
        return HygeaLogConfig.sUploadHygeaLog;
    }
}
