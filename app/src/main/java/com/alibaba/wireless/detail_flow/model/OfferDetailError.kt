/*
 * Immutable error state for the offer detail page: an int type from three constants, plus an
 * optional code and description.
 */
package com.alibaba.wireless.detail_flow.model

import androidx.annotation.IntDef

/**
 *  offer detail page error data
 *  错误 状态类
 */
data class OfferDetailError(
    @ErrorType val type: Int,
    val code: String? = null,
    val description: String? = null
) {
    /**
     * With SOURCE retention, IntDef checks the type only at build time and leaves nothing at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ERR_TYPE_NO_DATA, ERR_TYPE_NO_NET, ERR_TYPE_FAILED)
    annotation class ErrorType

    companion object {
        const val ERR_TYPE_NO_DATA = 0
        const val ERR_TYPE_NO_NET = 1
        const val ERR_TYPE_FAILED = 2
    }
}
