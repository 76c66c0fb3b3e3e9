/*
 * Decides whether the developer tools may start for a launch bundle. isEnable returns true at once
 * when the debug flag is set. Otherwise the remote config switch must read "true" in any case, and
 * the bundle's scene must be DEBUG or TRIAL.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultRVToolsConfigImpl implements RVToolsConfig {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";
    private AtomicBoolean debug = new AtomicBoolean(false);


    @Override
    public boolean isEnable(Bundle bundle) {
        if (debug.get()) {
            return true;
        } else {
            boolean result = isGlobalSwitchOn();
            if (!result) {
                return false;
            } else {
                return isDebugOrTrialVersion(bundle);
            }
        }
    }

    private boolean isDebugOrTrialVersion(Bundle bundle) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(bundle);
        return appInfoScene == AppInfoScene.DEBUG || appInfoScene == AppInfoScene.TRIAL;
    }

    /**
     * A missing config service, or a missing key that falls back to the empty default, counts as
     * off.
     */
    private boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null && "true".equalsIgnoreCase(configService.getConfig(TA_RVTOOLS_GLOBAL_SWITCH, ""));
    }
}
