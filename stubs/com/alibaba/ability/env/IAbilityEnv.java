// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.env.IAbilityEnv. The engine itself is not here.
package com.alibaba.ability.env;

public interface IAbilityEnv {
}
