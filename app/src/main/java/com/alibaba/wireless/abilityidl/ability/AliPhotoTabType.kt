/*
 * Lists the allowed tab type strings "0", "1" and "2". As with the scan type annotation, nothing
 * checks these values at runtime.
 */
package com.alibaba.wireless.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Tab type values of AliPhoto.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AliPhotoTabType {
    companion object {

        const val _0 = "0"

        const val _1 = "1"

        const val _2 = "2"
    }
}
