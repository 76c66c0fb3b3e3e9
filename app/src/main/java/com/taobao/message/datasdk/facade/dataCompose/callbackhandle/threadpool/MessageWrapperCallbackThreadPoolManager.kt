/*
 * Sends callback work to one of three single-thread scheduled executors, chosen by index modulo
 * three, so tasks submitted with the same index run one after another in submission order on the
 * same thread. All three executors are built once, when the object is first used. A container
 * config flag can let idle threads stop after three seconds.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool

import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread
import com.taobao.message.kit.config.ConfigCenterManager
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

object MessageWrapperCallbackThreadPoolManager {

    private val threadPools: MutableList<ScheduledExecutorService>
    private const val messageWrapperCallBackThreadNum = 3

    /**
     * The pool is picked by the remainder: index 7 gives 7 % 3 = 1, so indices 1, 4 and 7 all
     * share pool 1 and never run at the same time.
     */
    fun execute(index: Int, runnable: () -> Unit) {
        threadPools[index % messageWrapperCallBackThreadNum].execute(runnable)
    }


    init {
        threadPools = mutableListOf()
        for (i in 0 until messageWrapperCallBackThreadNum) {
            val executor = ScheduledThreadPoolExecutor(1, ThreadFactory { r -> CMThread(r, "${NtfStatusMapper.buildIndexedName("MsgWrapCallback", i)}", "message") })
            // The flag applies only when the value is exactly "1" (the default is "0"). With
            // allowCoreThreadTimeOut, the lone core thread exits after 3000 ms idle and is
            // recreated on the next task.
            if ("1" == ConfigCenterManager.getContainerConfig("KeepAliveTime3s", "0")) {
                executor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS)
                executor.allowCoreThreadTimeOut(true)
            }
            threadPools.add(executor)
        }
    }


}
