/*
 * Picks a renderer implementation from the instance's container type. A static map of suppliers is
 * filled at class load with four built-in keys. createRenderer looks the type up and calls the
 * matching supplier, which builds a new renderer each time. Types with no supplier fall back to
 * RecyclerRender.
 */
package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import java.util.HashMap;

public final class RendererFactory {

  /**
   * Raw map from container-type key to Supplier, shared by all callers.
   */
  public static final HashMap suppliers = new HashMap();

  static {

    register("slot", new Supplier() {
      @Override
      public final IRenderer create(LayoutProtocolDO layoutProtocolDO,
          CTSDKInstance instance) {

        return new ComponentRender(layoutProtocolDO, instance);
      }
    });

    register("page", new Supplier() {
      @Override
      public final IRenderer create(LayoutProtocolDO layoutProtocolDO,
          CTSDKInstance instance) {
        return new ListPageRenderer(layoutProtocolDO, instance);
      }
    });

    register("tabs", new Supplier() {
      @Override
      public final IRenderer create(LayoutProtocolDO layoutProtocolDO,
          CTSDKInstance instance) {

        return new TabListRender(layoutProtocolDO, instance);
      }
    });

    register("frame", new Supplier() {
      @Override
      public final IRenderer create(LayoutProtocolDO layoutProtocolDO,
          CTSDKInstance instance) {

        return new FramePageRenderer(layoutProtocolDO, instance);
      }
    });
  }

  public static IRenderer createRenderer(LayoutProtocolDO layoutProtocolDO, CTSDKInstance instance) {
    // An unregistered or null container type finds no supplier, so it gets a RecyclerRender. For
    // example, "tabs" yields a TabListRender, while an unknown type such as "grid" yields a
    // RecyclerRender.
    if (suppliers.get(instance.getContainerType()) == null) {
      return new RecyclerRender(layoutProtocolDO, instance);
    }
    return ((Supplier) suppliers.get(instance.getContainerType())).create(layoutProtocolDO,
        instance);
  }

  public static void register(String key, Supplier supplier) {

    // Registering an existing key replaces its supplier, including a built-in one such as "page".
    suppliers.put(key, supplier);
  }

  public interface Supplier {

    IRenderer create(LayoutProtocolDO layoutProtocolDO, CTSDKInstance instance);
  }
}
