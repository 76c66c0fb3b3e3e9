/*
 * Declares a repeatable, source-retained class annotation that ties a native component class to a
 * string key and a biz scope.
 */
package com.alibaba.wireless.cyber.v2.annotation

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

/**
 * Only key has no default, so each use must supply it.
 */
@Repeatable
@MustBeDocumented
@Retention(SOURCE)
@Target(CLASS)
annotation class NativeComponent(val biz: String = "default",
                                 val bizs: Array<BizPair> = [],
                                 val global: Boolean = false,
                                 val key: String,
                                 val subBiz: String = "default")
