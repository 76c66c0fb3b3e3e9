package com.alibaba.wireless.cyber.v2.annotation

/**
 * [DXAtomicAbility] 的容器注解
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class DXAtomicAbilityContainer(
    val value: Array<DXAtomicAbility>
)
