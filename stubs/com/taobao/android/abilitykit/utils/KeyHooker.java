// Stand-in for the ability kit SDK interface com.taobao.android.abilitykit.utils.KeyHooker. The engine itself is not here.
package com.taobao.android.abilitykit.utils;

public interface KeyHooker {
}
