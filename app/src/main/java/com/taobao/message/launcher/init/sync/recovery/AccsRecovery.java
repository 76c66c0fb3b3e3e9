/*
 * Interval-limited recovery that runs a MessageSyncFacade sync for the identifier when the
 * accs_recovery_sync_force_request switch is on. ITimeIntervalRecovery decides whether enough time
 * has passed.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.MessageSyncFacade;

public class AccsRecovery extends ITimeIntervalRecovery {

    @Override
    public boolean isForceRequest() {
        boolean needForce = false;
        try {
            // Any exception while reading the config leaves the switch off, so recovery is
            // skipped.
            needForce = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "accs_recovery_sync_force_request", false);
        }catch (Exception e){

        }
        return needForce;
    }

    @Override
    protected void realRecovery(String identifier) {
        MessageLog.e(ITimeIntervalRecovery.TAG,"begin accsRecovery");
        MessageSyncFacade.getInstance().sync(identifier);
    }
}
