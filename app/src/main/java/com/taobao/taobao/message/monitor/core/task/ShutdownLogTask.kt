/*
 * Its execute is empty. It differs from the other tasks only by passing taskFlag 2 to LogTask.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 * Description : 关闭线程的Task
 */
@Keep
class ShutdownLogTask<ILOG : ILog>(
        logProcess: ILogProcessor<ILOG>
) : LogTask<ILOG>(logProcess, 2) {

    override fun execute() {

    }
}
