/*
 * Extends ImageSync's bindings with a "width_height" key handled by SizeViewSync, added after the
 * parent's own bindings unless the surgeon dispatch for id "1" takes the call.
 */
package app.bratarel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.ImageSync;

public final class SizeSync extends ImageSync {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void buildSyncs() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    super.buildSyncs();

    this.bind("width_height", new SizeViewSync());
  }
}
