/*
 * Adapts an IAbilityBuilder to AKIBuilderAbility: each build call ignores its data argument, asks
 * the wrapped builder for a new ability, and wraps it in a MegaWrapper tagged with megaApi, or
 * returns null when none is built.
 */
package com.taobao.android.abilitykit.mega

import com.alibaba.ability.builder.IAbilityBuilder
import com.taobao.android.abilitykit.AKBaseAbility
import com.taobao.android.abilitykit.AKIBuilderAbility

class Mega2AKBuilder<DATA>(
    private val megaBuilder: IAbilityBuilder,
    private val megaApi: String
): AKIBuilderAbility<DATA> {
    override fun build(data: Any?): Any? {
        val ability = megaBuilder.build()
        return if (ability != null) {
            MegaWrapper<Any?, Any?>(ability,null,megaApi)
        } else {
            null
        }
    }
}
