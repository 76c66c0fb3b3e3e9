/*
 * Outcome of a logic call: payload, success flag and failure message.
 */
package com.alibaba.wireless.cyber.di.logic

data class LogicResult<RESULT>(
        val result: RESULT,
        val success: Boolean = true,// 是否成功，默认true
        val msg: String = "",// 描述，默认空
)
