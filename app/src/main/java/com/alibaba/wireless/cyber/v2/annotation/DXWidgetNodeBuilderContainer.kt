package com.alibaba.wireless.cyber.v2.annotation

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * DXWidgetNodeBuilder 注解的容器
 */
@MustBeDocumented
@Retention(SOURCE)
@Target(CLASS)
annotation class DXWidgetNodeBuilderContainer(val value: Array<DXWidgetNodeBuilder>)
