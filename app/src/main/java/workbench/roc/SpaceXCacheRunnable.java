/*
 * Caches card JSON built from SpaceX data under the component id. WorkbenchDataBindingManager
 * posts it to TaskExecutor2 just before binding the same JSON.
 */
package workbench.roc;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.store.BackupStore;

public final class SpaceXCacheRunnable implements Runnable {
  private static transient ISurgeon $surgeonFlag;
  public final String val$cacheKey;
  public final String val$cacheValue;

  public SpaceXCacheRunnable(String cacheKey, String cacheValue) {
    this.val$cacheKey = cacheKey;
    this.val$cacheValue = cacheValue;
  }

  @Override
  public final void run() {
    ISurgeon surgeon = $surgeonFlag;
    // With hook key "1" supported, the hook runs instead and the cache is left untouched.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    BackupStore.getInstance().putCache(this.val$cacheKey, this.val$cacheValue);
  }
}
