/*
 * Installs the runtime monitoring pieces in order. It registers a TBSender as a stage observer in
 * Global and installs a StageEyeImpl as the target that ApmGodEye forwards to. It then adds an
 * image-loading lifecycle hook to PhenixLifeCycleManager and starts the three network monitors.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.image.PhenixLifeCycleImpl;
import com.taobao.monitor.terminator.impl.StageEyeImpl;
import com.taobao.monitor.terminator.network.TBMtopMonitor;
import com.taobao.monitor.terminator.network.TBNetworkLifeMonitor;
import com.taobao.monitor.terminator.network.TBNetworkMonitor;

import java.util.Map;

import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

public class WhitePageMonitorLauncher implements Executor{

    private final Map<String,Object> params;

    public WhitePageMonitorLauncher(Map<String,Object> params) {
        this.params = params;
    }

    private void initStageEye() {
        final StageEye stageEye = new StageEyeImpl();
        ApmGodEye.setStageEye(stageEye);
    }

    private void initSender(){
        Global.instance().registerStageObserver(new TBSender());
    }

    private void initImage() {
        PhenixLifeCycleManager.instance().addLifeCycle(new PhenixLifeCycleImpl());
    }

    private void initNetwork() {
        TBMtopMonitor.init();
        TBNetworkMonitor.init();
        TBNetworkLifeMonitor.init();
    }

    @Override
    public void execute() {

        // Registering the sender first puts an observer in Global before ApmGodEye starts
        // forwarding to the new StageEye.
        initSender();

        initStageEye();

        initImage();

        initNetwork();
    }

}
