// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AlibabaAbilityGlobalCenter. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AlibabaAbilityGlobalCenter {
    public static void add(String p0, Object p1) { }
}
