package com.alibaba.wireless.cyber.v2.annotation

/**
 * [DXEventHandler] 的容器注解
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class DXEventHandlerContainer (
    val value: Array<DXEventHandler>
)
