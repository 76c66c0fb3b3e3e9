package com.alibaba.wireless.cyber.v2.annotation

/**
 * 双业务标示，用于绑定业务
 */
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class BizPair(
    /**
     * 业务标示。不填的话默认为 "default"
     */
    val biz : String = "default",

    /**
     * 子业务标示。不填的话默认为 "default"
     */
    val subBiz : String = "default"
)
