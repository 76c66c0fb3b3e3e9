/*
 * Supplies the business ID the ability engine reports, with a fixed fallback when no engine is
 * given.
 */
package ability.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityToolInterface;

public final class AbilityEngineTool implements AKAbilityToolInterface {
  @Override
  public final @NonNull String adjustedBizID(@Nullable AKAbilityEngine engine){
    // A null engine yields the literal "AbilityKit"; otherwise the ID comes from the engine's mega
    // environment.
    if(engine == null){
      return "AbilityKit";
    }
    return engine.getMegaEnv().getBusinessId();
  }
}
