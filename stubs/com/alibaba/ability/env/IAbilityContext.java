// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.env.IAbilityContext. The engine itself is not here.
package com.alibaba.ability.env;

public interface IAbilityContext {
    void setUserDataMap(java.util.Map p0);

    /** The environment the ability runs in (its Android context). */
    IAbilityEnv getAbilityEnv();
}
