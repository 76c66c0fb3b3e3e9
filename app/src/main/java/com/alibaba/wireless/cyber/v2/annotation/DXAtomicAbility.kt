package com.alibaba.wireless.cyber.v2.annotation

/**
 * 组件原子能力注解
 */
@Repeatable
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class DXAtomicAbility(

    /**
     * 原子能力标示
     */
    val identify : Long,

    /**
     * 业务标示。不填的话默认为 "default"
     */
    val biz : String = "default",

    /**
     * 子业务标示。不填的话默认为 "default"
     */
    val subBiz : String = "default",

    /**
     * 多个业务标示，表示可以支持多个业务
     */
    val bizs : Array<BizPair> = [],
)
