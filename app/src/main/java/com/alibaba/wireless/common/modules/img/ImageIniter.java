package com.alibaba.wireless.common.modules.img;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ConnectHelper;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.myali.MyAliTools;

public class ImageIniter {
    public static final String IMAGE_STRATEGY_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.QualityStrategy";

    /**
     * Registers for quality-strategy config pushes. Each push is persisted before parsing, so
     * malformed data is still saved.
     */
    public static void init() {
        SpacexServiceSupport.instance().registBizGroupListener(IMAGE_STRATEGY_SPACEX_BIZ_GROUP, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                if (data != null) {
                    try {
                        String dataStr = data.toJSONString();
                        ImageDBMgr.saveStrategyData(dataStr);
                        ImageConfig strategyConfig = JSON.parseObject(dataStr, ImageConfig.class);
                        ImageService service = ServiceManager.get(ImageService.class);

                        // Bad config only raises an alarm. It is still passed to the service, even
                        // when null.
                        if (strategyConfig == null || strategyConfig.getHost2Host() == null) {
                            AppMonitor.Alarm.commitFail("ImageIniter", "getConfigChange", "ImageConfig data is error", dataStr);
                        }

                        service.setStragegyConfig(strategyConfig);
                    } catch (Throwable e) {
                        e.printStackTrace(System.err.append("Spacex.QualityStrategy"));
                        Log.e("Spacex.QualityStrategy", e.toString());
                    }
                }
            }
        });
    }

    /**
     * Auto mode maps the current connection type to a mode through the config. The fixed settings
     * use high=3, low=2 and medium=4.
     */
    public static void setStrategyMode() {
        ImageService service = ServiceManager.get(ImageService.class);
        ImageConfig config = service.getStrategyConfig();
        if (MyAliTools.isAuto()) {
            int connType = ConnectHelper.getConnectType(AliBaseApplication.getInstance());
            //连接类型为0或-1时不调整档位
            if (connType == 0 || connType == -1) {
                return;
            }
            Integer strategyMode = null;
            // Without a config or its map, the mode stays null and nothing is set. The default of
            // 4 applies only when the map exists but lacks the type.
            if (config != null && config.getNetType2StrategyMode() != null) {
                strategyMode = config.getNetType2StrategyMode().get(connType);

                // 如果取不到档位配置就取-默认4档
                if (strategyMode == null) {
                    strategyMode = 4;
                }
            }

            if (strategyMode != null) {
                service.setStrategyMode(strategyMode);
            }
        } else if (MyAliTools.isHigh()) {
            service.setStrategyMode(3);
        } else if (MyAliTools.isLow()) {
            service.setStrategyMode(2);
        } else if (MyAliTools.isMedium()) {
            service.setStrategyMode(4);
        }
    }

}
