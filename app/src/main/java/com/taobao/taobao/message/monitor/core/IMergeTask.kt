package com.taobao.taobao.message.monitor.core

interface IMergeTask {
    /**
     * judge if it is merge
     */
    fun isMerge(task: IMergeTask) : Boolean

    /**
     * merge
     */
    fun mergeTask(task: IMergeTask) : Boolean
}
