// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.result.IAbilityResult. The engine itself is not here.
package com.alibaba.ability.result;

public interface IAbilityResult {
}
