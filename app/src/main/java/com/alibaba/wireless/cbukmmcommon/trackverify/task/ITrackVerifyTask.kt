/*
 * Defines the lifecycle callbacks of a track verification task, plus four status strings for its
 * init, start, finish and uploaded states.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.task

/**
 * 埋点校验任务定义
 */
interface ITrackVerifyTask {
    fun onStart(timestamp: Long)
    fun onFinish(timestamp: Long)
    fun onUploaded()
    fun isStart(): Boolean

    companion object {
        const val STATUS_INIT = "init"
        const val STATUS_START = "start"
        const val STATUS_FINISH = "finish"
        const val STATUS_UPLOADED = "uploaded"
    }
}
