// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKAbilityOpenUrl. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKAbilityOpenUrl {
    default Object onExecuteWithData(android.content.Context p0, Object p1) { return null; }
    // The form the app's open-url ability (mtop.bridge.DagOpenUrlAbility) implements, on the tree's ability-kit types.
    default ability.core.ResultWrapper onExecuteWithData(android.content.Context p0, ability.core.AbilityParams p1) { return null; }
}
