/*
 * Supplies fixed fallback answers for a switcher. Every method ignores its switcher and name
 * arguments and reports not enabled, not debug, empty tag and key sets, and no builder.
 */
package app.ability.support

import com.alibaba.ability.builder.IAbilityBuilder
import com.alibaba.ability.inject.ISwitcher

object SwitcherDefaults {
    @JvmStatic
    fun isEnabledByDefault(switcher: ISwitcher): Boolean {
        return false
    }

    @JvmStatic
    fun getDefaultTags(switcher: ISwitcher): Set<String> {
        return emptySet()
    }

    @JvmStatic
    fun getDefaultKeys(switcher: ISwitcher): Set<String> {
        return emptySet()
    }

    @JvmStatic
    fun getDefaultBuilder(switcher: ISwitcher, name: String): IAbilityBuilder? {
        return null
    }

    @JvmStatic
    fun isDebugByDefault(switcher: ISwitcher): Boolean {
        return false
    }
}
