// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.AKIAbilityAppMonitor. The engine itself is not here.
package com.taobao.android.abilitykit;

public interface AKIAbilityAppMonitor {
}
