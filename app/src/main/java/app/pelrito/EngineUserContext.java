package app.pelrito;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.pelrito.DXUserContext;

/**
 * Carries the engine and component model into PelriTo rendering; both fields are fixed at
 * construction.
 */
public final class EngineUserContext extends DXUserContext {
   public final UltronComponentModel componentModel;
   public final HaloEngine engine;

   public EngineUserContext(HaloEngine engine, UltronComponentModel componentModel) {
      this.engine = engine;
      this.componentModel = componentModel;
   }
}
