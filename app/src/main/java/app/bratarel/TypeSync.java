/*
 * Adds a "type" binding backed by TypeViewSync on top of TextViewSync's bindings, after calling
 * the parent, unless the surgeon dispatch for id "1" handles the call.
 */
package app.bratarel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public final class TypeSync extends TextViewSync {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void buildSyncs() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    super.buildSyncs();

    this.bind("type", new TypeViewSync());
  }
}
