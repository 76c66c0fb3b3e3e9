/*
 * Keeps a static map from component type names to suppliers, so RocUIComponent instances can be
 * created by type name once register has been called for that type.
 */
package com.alibaba.wireless.roc.register;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegister {

  private static transient ISurgeon $surgeonFlag;

  protected static Map<String, Supplier<RocUIComponent>> registry = new HashMap<String, Supplier<RocUIComponent>>();

  public static RocUIComponent get(String type) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (RocUIComponent) surgeon.surgeon$dispatch("2", new Object[]{type});
    }
    // An unregistered type yields null. Otherwise the supplier's get runs on every lookup, and
    // whatever it returns is handed back.
    if (registry.get(type) == null) {
      return null;
    } else {
      return registry.get(type).get();
    }
  }

  public static void register(String componentType, Supplier<RocUIComponent> supplier) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{componentType, supplier});
      return;
    }
    // Registering a type that is already present replaces its earlier supplier.
    registry.put(componentType, supplier);
  }
}
