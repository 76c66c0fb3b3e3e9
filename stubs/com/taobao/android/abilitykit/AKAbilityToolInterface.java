// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKAbilityToolInterface. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKAbilityToolInterface {
    String adjustedBizID(com.taobao.android.abilitykit.AKAbilityEngine p0);
}
