// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.IAbility. The engine itself is not here.
package com.alibaba.ability;

public interface IAbility {
}
