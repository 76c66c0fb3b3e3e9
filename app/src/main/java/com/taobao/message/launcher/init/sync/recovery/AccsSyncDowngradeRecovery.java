/*
 * Process-wide singleton that runs one immediate sync after a downgrade flag has been raised.
 * setNeedRecovery(true) arms it. recovery then syncs only if the accs_passive_sync_downgrade
 * switch is also on, and afterwards clears the flag, so later calls do nothing until it is armed
 * again. Unlike the interval-based recoveries, it applies no time gate.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.MessageSyncFacade;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccsSyncDowngradeRecovery implements IRecovery {
    private static AccsSyncDowngradeRecovery instance;
    private static final String TAG = "AccsSyncDowngradeRecovery";
    /**
     * An AtomicBoolean lets setNeedRecovery and recovery read and write the flag from different
     * threads without a lock.
     */
    private AtomicBoolean needRecovery = new AtomicBoolean(false);
    public static AccsSyncDowngradeRecovery getInstance(){
          if(instance == null){
              synchronized (AccsSyncDowngradeRecovery.class){
                  if(instance == null){
                      instance = new AccsSyncDowngradeRecovery();
                  }
              }
          }
          return instance;
    }
    private AccsSyncDowngradeRecovery(){

    }
    @Override
    public void recovery(String identifier) {
        if(needRecovery.get()) {//accs被动同步降级时，没有请求延时操作，立即进行消息同步,这里有加识别，accs恢复之后第一次请求
            boolean accsPassiveSyncDowngrade = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "accs_passive_sync_downgrade", false);
            if (accsPassiveSyncDowngrade) {
                MessageLog.e(AccsSyncDowngradeRecovery.TAG,"begin AccsSyncDowngrade recovery");
                MessageSyncFacade.getInstance().sync(identifier);
                // The flag is cleared only after a sync is issued. With the switch off, the flag
                // stays set and a later call can still sync.
                setNeedRecovery(false);
            }
        }
    }

    public void setNeedRecovery(boolean needRecovery){
        this.needRecovery.set(needRecovery);
    }
}
