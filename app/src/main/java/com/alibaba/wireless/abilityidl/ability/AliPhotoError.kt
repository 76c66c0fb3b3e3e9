/*
 * Declares the string error codes of AliPhoto. SOURCE retention means the annotation only marks
 * parameters, fields, functions and types for tools; the constants stay plain compile-time
 * strings.
 */
package com.alibaba.wireless.abilityidl.ability

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Error identifiers of AliPhoto.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AliPhotoError {
    companion object {

        const val USER_CANCELED = "USER_CANCELED"

        const val NO_PERMISSION = "NO_PERMISSION"

        const val CAMERA_OPEN_FAILED = "CAMERA_OPEN_FAILED"

        const val TAKE_PHOTO_ERROR = "TAKE_PHOTO_ERROR"

        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
    }
}
