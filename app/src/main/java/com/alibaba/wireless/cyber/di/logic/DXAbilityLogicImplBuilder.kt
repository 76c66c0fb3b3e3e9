/*
 * Builder contract whose build must return a DXAbilityLogicImpl for the ability kit.
 */
package com.alibaba.wireless.cyber.di.logic

import com.taobao.android.abilitykit.AKIBuilderAbility

abstract class DXAbilityLogicImplBuilder : AKIBuilderAbility<Any>, ILogicBuilder {
    abstract override fun build(data: Any?): DXAbilityLogicImpl
}
