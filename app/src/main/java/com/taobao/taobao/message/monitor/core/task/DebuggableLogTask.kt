/*
 * A log task whose execute does nothing, so running it has no effect.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

class DebuggableLogTask<ILOG : ILog>(logProcessor: ILogProcessor<ILOG>) : ILogTask<ILOG>(logProcessor) {
    override fun execute() {

    }
}
