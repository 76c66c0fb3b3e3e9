// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.AbilityMsgCenter. The engine itself is not here.
package com.taobao.android.abilitykit.ability;

public class AbilityMsgCenter {
}
