// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.env.IAbilityEnv. The engine itself is not here.
package com.alibaba.ability.env;

public interface IAbilityEnv {
    /** The Android context of the page or app the ability serves. */
    android.content.Context getContext();
}
