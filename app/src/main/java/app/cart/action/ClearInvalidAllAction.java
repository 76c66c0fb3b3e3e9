/*
 * Names the delete-item action "clearInvalidAll"; name() returns that constant unless
 * InstrumentAPI.support accepts the $surgeonFlag handler for id "1", whose dispatched result is
 * returned instead.
 */
package app.cart.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class ClearInvalidAllAction extends DeleteItemAction {
  private static transient ISurgeon $surgeonFlag;

  @NotNull
  @Override
  public final String name() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return "clearInvalidAll";
  }
}
