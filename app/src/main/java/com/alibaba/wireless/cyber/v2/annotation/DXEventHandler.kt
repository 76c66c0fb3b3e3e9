package com.alibaba.wireless.cyber.v2.annotation

/**
 * 组件交互处理注解
 */
@Repeatable
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class DXEventHandler (
    /**
     * 交互回调标示
     */
    val identify : Long,

    /**
     * 是否为全局交互回调
     */
    val global : Boolean = false,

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
    val bizs : Array<BizPair> = []
)
