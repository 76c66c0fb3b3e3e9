// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.builder.IAbilityBuilder: makes
// one ability (null when it has none to make). The engine itself is not here.
package com.alibaba.ability.builder;

import com.alibaba.ability.IAbility;

public interface IAbilityBuilder {
    IAbility build();
}
