// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.builder.IAbilityBuilder. The engine itself is not here.
package com.alibaba.ability.builder;

public interface IAbilityBuilder {
}
