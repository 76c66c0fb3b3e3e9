/*
 * Tells the PopLayer SDK how this process takes part in multi-process popups, as a lazily created
 * singleton that TBPopLayer.setup registers. Its answers combine the switches in LayerMgrAdapter
 * and OrangeConfigManager with a main-process flag set through setMainProcess.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import com.alibaba.poplayer.norm.IMultiProcessAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;

public class TBPopMultiProcessAdapter implements IMultiProcessAdapter {
    /**
     * Defaults to true, so the process counts as main until setMainProcess(false) is called.
     */
    private boolean isMainProcess = true;

    private static class SingletonHolder {
        private static TBPopMultiProcessAdapter instance = new TBPopMultiProcessAdapter();
    }

    public static TBPopMultiProcessAdapter instance() {
        return SingletonHolder.instance;
    }

    public void setMainProcess(boolean mainProcess) {
        this.isMainProcess = mainProcess;
    }

    @Override
    public boolean isSubProcess() {
        // With the multi-process switch off, every process counts as main, whatever the flag says.
        if(!LayerMgrAdapter.instance().isMultiProcessSwitchOn()) {
            return false;
        }
        return !isMainProcess;
    }

    @Override
    public boolean isSubProcessShouldPop() {
        return OrangeConfigManager.instance().isSubProcessShouldPop();
    }

    @Override
    public boolean isShouldBind() {
        //当这个开关ready并且为开，就允许绑定
        return LayerMgrAdapter.instance().isMultiProcessSwitchReady() && LayerMgrAdapter.instance().isMultiProcessBindSwitchOn();
    }
}
