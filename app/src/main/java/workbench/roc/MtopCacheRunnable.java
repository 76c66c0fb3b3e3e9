/*
 * Stores one MTOP reply's component data in the BackupStore cache under the component id, run on
 * TaskExecutor2 so the write stays off the network callback.
 */
package workbench.roc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.store.BackupStore;

public final class MtopCacheRunnable implements Runnable {
  private static transient ISurgeon $surgeonFlag;
  public final String val$cacheKey;
  public final String val$cacheValue;

  public MtopCacheRunnable(String cacheKey, String cacheValue) {
    this.val$cacheKey = cacheKey;
    this.val$cacheValue = cacheValue;
  }

  @Override
  public final void run() {
    ISurgeon surgeon = $surgeonFlag;
    // If the static hook supports key "1", it takes the run and nothing is written.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    BackupStore.getInstance().putCache(this.val$cacheKey, this.val$cacheValue);
  }
}
