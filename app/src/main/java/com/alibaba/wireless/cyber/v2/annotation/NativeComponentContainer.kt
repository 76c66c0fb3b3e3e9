package com.alibaba.wireless.cyber.v2.annotation

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * NativeComponent 注解的容器
 */
@MustBeDocumented
@Retention(SOURCE)
@Target(CLASS)
annotation class NativeComponentContainer(val value: Array<NativeComponent>)
