package com.alibaba.ariver.tools.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.RVToolsMain;
import com.alibaba.ariver.tools.RVToolsManager;

/**
 * On app exit the tools are uninstalled and the init flag is cleared, so a later launch can
 * initialise them again.
 */
public class RVToolsAppExitExtension implements AppExitPoint {
    @Override
    public void onAppExit(App app) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            rvToolsManager.uninstall();
            RVToolsMain.markInitFinished(false);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
