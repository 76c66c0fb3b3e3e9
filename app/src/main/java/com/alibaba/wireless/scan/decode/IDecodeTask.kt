/*
 * Exposes a decode task's status, which is exactly one of NORMAL, CANCELLED or TIMEOUT.
 */
package com.alibaba.wireless.scan.decode

interface IDecodeTask {

    fun getTaskStatus(): TaskStatus

    fun changeTaskStatus(status: TaskStatus)

    fun isTimeout(): Boolean

    fun isCancelled(): Boolean

    enum class TaskStatus {
        NORMAL, CANCELLED, TIMEOUT
    }
}
