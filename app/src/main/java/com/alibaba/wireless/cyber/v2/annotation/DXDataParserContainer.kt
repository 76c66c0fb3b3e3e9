package com.alibaba.wireless.cyber.v2.annotation

/**
 * [DXDataParser] 的容器注解
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class DXDataParserContainer (
    val value: Array<DXDataParser>
)
