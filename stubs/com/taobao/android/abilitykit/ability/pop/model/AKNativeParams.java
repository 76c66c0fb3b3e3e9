// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.model.AKNativeParams. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.model;

public class AKNativeParams {
}
