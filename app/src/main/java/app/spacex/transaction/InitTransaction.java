/*
 * Starts template config syncing. commitTransaction registers an Orange listener for the template
 * sync namespaces, then schedules a "push_timeout_monitor" PullDiffTransaction 300 ms out unless a
 * push was already seen. When the listener hears the primary namespace, it calls
 * stopOrangeTimeoutMonitor to mark the push and cancel the pending pull, then submits a "push"
 * pull for that namespace. pushArrived and pullTransaction are shared between the listener
 * callback and commitTransaction, and both are touched only inside synchronized blocks on the
 * transaction instance. Because the listener is registered before the monitor is scheduled, a push
 * arriving in between suppresses the fallback.
 */
package app.spacex.transaction;

import android.text.TextUtils;

import app.config.ConfigMapper;
import app.logging.LogBridge;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.HashMap;

import transaction.BaseTransaction;
import transaction.TransactionManager;

public final class InitTransaction extends BaseTransaction {
  private static transient ISurgeon $surgeonFlag;
  /**
   * The pending fallback pull; it is null once cancelled or when none was scheduled.
   */
  public PullDiffTransaction pullTransaction;
  /**
   * Set once a primary-namespace push is seen; it never goes back to false.
   */
  private boolean pushArrived;

  
  public static void stopOrangeTimeoutMonitor(InitTransaction transaction) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"5")) {
      surgeon.surgeon$dispatch("5",new Object[]{transaction});
      return;
    }
    LogBridge.logInfo("spacex.InitTransaction", "stopOrangeTimeoutMonitor");
    // The push is recorded, so a timeout pull not yet scheduled is never scheduled; a pending one
    // is cancelled and cleared, so a second call does nothing.
    synchronized (transaction) {
      transaction.pushArrived = true;
      if (transaction.pullTransaction != null) {
        transaction.pullTransaction.cancelFuture();
        transaction.pullTransaction = null;
      }
    }
  } 

  
  @Override
  public final void beginTransaction() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"1")) {
      surgeon.surgeon$dispatch("1",new Object[]{this});
      return;
    }
    super.beginTransaction();
  }

  
  
  @Override
  public final boolean commitTransaction() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"2")) {
      return (Boolean) surgeon.surgeon$dispatch("2",new Object[]{this});
    }
    LogBridge.logInfo("spacex.InitTransaction", "spacex init orange!");
    
    OrangeConfig.getInstance().registerListener(ConfigMapper.getTemplateSyncConfigs(), new OrangeConfigListenerV1() {
  private static transient ISurgeon $surgeonFlag;

  
      @Override
      public final void onConfigUpdate(String namespace, boolean isFromCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1")) {
          surgeon.surgeon$dispatch("1",new Object[]{this,namespace,isFromCache});
          return;
        }
        LogBridge.logInfo("spacex.InitTransaction", "onConfigUpdate " + namespace + "fromCache " + isFromCache);
        // Other namespaces in the registered list are only logged.
        if (TextUtils.equals(ConfigMapper.getPrimaryTemplateSyncConfig(), namespace)) {
          // The outer instance is passed so the flag and pending pull of this transaction are the
          // ones changed.
          stopOrangeTimeoutMonitor(InitTransaction.this);
          HashMap<String, String> param = new HashMap<>();
          param.put("nameSpace", namespace);
          param.put("type", "push");
          TransactionManager.getInstance().submit(new PullDiffTransaction(param));
        }
      }
    });
    
    // Dispatching index "4" replaces only the timeout monitor; the listener is already registered
    // by this point.
    ISurgeon monitorSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(monitorSurgeon,"4")) {
      monitorSurgeon.surgeon$dispatch("4",new Object[]{this});
    } else {
      LogBridge.logInfo("spacex.InitTransaction", "startOrangeTimeoutMonitor");
      HashMap<String, String> param = new HashMap<>();
      param.put("nameSpace", ConfigMapper.getPrimaryTemplateSyncConfig());
      param.put("type", "push_timeout_monitor");
      synchronized (this) {
        if (!this.pushArrived) {
          this.pullTransaction = new PullDiffTransaction(param);
          // If no push arrives within 300 ms, the scheduled pull of type "push_timeout_monitor"
          // runs instead; a push that came first leaves nothing to schedule.
          TransactionManager.getInstance().scheduleTransaction(this.pullTransaction, 300L);
        }
      }
    }
    // Success is reported as soon as the listener is registered and the monitor set, without
    // waiting for any pull.
    return true;
  }

  
  
  @Override
  public final long getRetryDelay() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon,"3")) {
      return (Long) surgeon.surgeon$dispatch("3",new Object[]{this});
    }
    // Fixed retry delay of 10 unless dispatch index "3" supplies one.
    return 10;
  }
}
