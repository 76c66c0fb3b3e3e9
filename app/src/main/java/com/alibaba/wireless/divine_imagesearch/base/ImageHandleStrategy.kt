package com.alibaba.wireless.divine_imagesearch.base

import android.text.TextUtils
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object ImageHandleStrategy {
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.EXPRESSION
    )
    annotation class StrategyValue


    /**
     * Classifies an image reference: null or empty, an http or https link (any case), or anything
     * else treated as base64.
     */
    fun resolveInputType(imageUrl: String?): String {
        return when {
            TextUtils.isEmpty(imageUrl) -> {
                "empty"
            }
            imageUrl?.startsWith("http", true) == true -> {
                "upload"
            }
            else -> {
                "base64"
            }
        }
    }
}
