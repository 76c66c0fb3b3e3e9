/*
 * Extends the ViewSync bindings so that, after the parent's own bindings are built, the "disable"
 * key is bound to a DisableViewSync, unless the surgeon dispatch for id "1" takes the whole call.
 */
package app.bratarel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public final class DisableSync extends ViewSync {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void buildSyncs() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    super.buildSyncs();

    this.bind("disable", new DisableViewSync());
  }
}
