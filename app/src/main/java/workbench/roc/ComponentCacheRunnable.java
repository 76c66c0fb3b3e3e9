/*
 * Writes one component's data string into the BackupStore cache off the caller's thread.
 * ComponentDataListener posts it with the component id as key, so a later empty reply can fall
 * back to this copy.
 */
package workbench.roc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.store.BackupStore;

public final class ComponentCacheRunnable implements Runnable {
  private static transient ISurgeon $surgeonFlag;
  public final String val$cacheKey;
  public final String val$cacheValue;

  public ComponentCacheRunnable(String cacheKey, String cacheValue) {
    this.val$cacheKey = cacheKey;
    this.val$cacheValue = cacheValue;
  }

  @Override
  public final void run() {
    ISurgeon surgeon = $surgeonFlag;
    // When the static hook supports key "1", the run is handed to it and the cache write is
    // skipped.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    BackupStore.getInstance().putCache(this.val$cacheKey, this.val$cacheValue);
  }
}
