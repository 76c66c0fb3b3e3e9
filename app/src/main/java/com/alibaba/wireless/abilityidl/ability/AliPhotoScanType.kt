/*
 * Lists the allowed scan type strings "0" and "1". The SOURCE-retained annotation only marks where
 * these values belong and performs no runtime check.
 */
package com.alibaba.wireless.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Scan type values of AliPhoto.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AliPhotoScanType {
    companion object {

        const val _0 = "0"

        const val _1 = "1"
    }
}
