/*
 * Named logic unit whose execute accepts null for every input and wraps its output in LogicResult.
 */
package com.alibaba.wireless.cyber.di.logic

import app.logic.LogicResult

interface ILogic<CTX,DATA,RESULT,EXTRA> {
    fun execute(context: CTX?, args: DATA?, extra: EXTRA?): LogicResult<RESULT>

    fun logicName(): String
}
