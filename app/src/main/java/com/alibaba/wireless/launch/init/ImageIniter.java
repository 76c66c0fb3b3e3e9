/*
 * Keeps the image service's quality strategy in step with a Spacex configuration group, and picks
 * a strategy mode from user settings. init registers a listener that stores each pushed
 * configuration, parses it into ImageConfig and hands it to ImageService. setStrategyMode later
 * reads that config back from the service to map the current network type to a mode.
 */
package com.alibaba.wireless.launch.init;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConnectHelper;
import com.alibaba.wireless.v5.myali.MyAliTools;

public class ImageIniter {


    public static final String IMAGE_STRATEGY_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.QualityStrategy";

    public static void init() {
        SpacexServiceSupport.instance().registBizGroupListener(IMAGE_STRATEGY_SPACEX_BIZ_GROUP, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                // Null pushes are ignored. Any exception from storing, parsing or the service call
                // is caught and logged below, including the one thrown when ServiceManager returns
                // no ImageService.
                if (data != null) {
                    try {
                        String configStr = data.toJSONString();
                        // The raw string is stored before parsing, so data that then fails to
                        // parse has still been saved.
                        ImageDBMgr.saveStrategyData(configStr);
                        ImageConfig config = JSON.parseObject(configStr, ImageConfig.class);
                        ImageService sImageService = (ImageService) ServiceManager.get(ImageService.class);
                        // A null config or a missing host map only raises an alarm; execution goes
                        // on and the config, possibly null, is still passed to the service.
                        if (config == null || config.getHost2Host() == null) {
                            AppMonitor.Alarm.commitFail("ImageIniter", "getConfigChange", "ImageConfig data is error", configStr);
                        }

                        sImageService.setStragegyConfig(config);
                    } catch (Throwable t) {
                        t.printStackTrace(System.err.append("Spacex.QualityStrategy"));
                        Log.e("Spacex.QualityStrategy", t.toString());

                    }
                }
            }
        });
    }

    public static void setStrategyMode() {
        ImageService sImageService = (ImageService) ServiceManager.get(ImageService.class);
        if (sImageService == null) {
            return;
        }
        ImageConfig config = sImageService.getStrategyConfig();
        if (MyAliTools.isAuto()) {
            int networkType = ConnectHelper.getConnectType(AppUtil.getApplication());
            // 无网络或未知网络类型时不调整
            if (networkType == -1 || networkType == 0) {
                return;
            }
            if (config == null || config.getNetType2StrategyMode() == null) {
                return;
            }
            // If the current network type has no entry in the map, mode 4 is used; a mapped value
            // is used as it is.
            Integer sm = config.getNetType2StrategyMode().get(networkType);
            sImageService.setStrategyMode(sm == null ? 4 : sm);
        } else if (MyAliTools.isHigh()) {
            sImageService.setStrategyMode(3);
        } else if (MyAliTools.isLow()) {
            sImageService.setStrategyMode(2);
        } else if (MyAliTools.isMedium()) {
            sImageService.setStrategyMode(4);
        }
    }
}
