/*
 * Decides whether the tools are active. A manually set flag turns them on by itself; otherwise
 * they are on only when the remote config switch is true and the scene taken from the start
 * parameters is DEBUG or TRIAL. Init failures are always reported as needing a rethrow.
 */
package com.alibaba.ariver.tools;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultRVToolsConfigImpl implements RVToolsConfig {

    private static final String TA_RVTOOLS_GLOBAL_SWITCH = "ta_rvtools_global_switch";

    /**
     * Atomic so the flag can be set on one thread and read on another; it starts false, so by
     * default the switch-and-scene check decides.
     */
    private AtomicBoolean debug = new AtomicBoolean(false);

    @Override
    public boolean isEnable(Bundle startParam) {
        return debug.get() || (isGlobalSwitchOn() && isDebugOrTrialVersion(startParam));
    }

    @Override
    public void enableRVTool(boolean enable) {
        this.debug.set(enable);
    }

    @Override
    public boolean rethrowWhenInitFailed() {
        return true;
    }

    private boolean isDebugOrTrialVersion(Bundle startParam) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(startParam);
        return AppInfoScene.DEBUG == appInfoScene ||
                AppInfoScene.TRIAL == appInfoScene;
    }

    private boolean isGlobalSwitchOn() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // A missing config service counts as switch off, and an unset key reads as false.
        return rvConfigService != null &&
                rvConfigService.getConfigBoolean(TA_RVTOOLS_GLOBAL_SWITCH, false);
    }
}
