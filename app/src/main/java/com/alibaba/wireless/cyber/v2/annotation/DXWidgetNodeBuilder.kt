/*
 * Declares a repeatable, source-retained class annotation that ties a widget node builder class to
 * a Long identifier and a biz scope.
 */
package com.alibaba.wireless.cyber.v2.annotation

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * Only identify has no default, so each use must supply it.
 */
@Repeatable
@MustBeDocumented
@Retention(SOURCE)
@Target(CLASS)
annotation class DXWidgetNodeBuilder(val biz: String = "default",
                                     val bizs: Array<BizPair> = [],
                                     val global: Boolean = false,
                                     val identify: Long,
                                     val subBiz: String = "default")
