/*
 * Writes each log's color state back to the log store with up to three tries, then puts the same
 * logs into the upload memory cache whatever the outcome. Exceptions from execute are caught by
 * LogTask.run.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.core.LogProcessor
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.store.UpdateDataParam

/**
 * Description : 做补充回执上报的任务
 */
class CompensateColorReportTask<ILOG:ILog,IDRAGPARAM:IDragParam>(
        val logStore:ILogStore<ILOG,IDRAGPARAM>,
        val uploadMemCache:LogMemCache<ILOG>,
        val logList: ArrayList<ILOG>,
        logProcessor:LogProcessor<ILOG,IDRAGPARAM>
) :LogTask<ILOG>(logProcessor){

    override fun execute() {
        MessageLog.i("MonitorManager","begin CompensateColorReportTask")
        var isSuccess = false
        // Up to three attempts (i = 0, 1, 2). The first updateData call that returns true ends the
        // loop.
        for (i in 0..2){
            val updateList = ArrayList<UpdateDataParam>(logList.size)
            for (log in logList){
                // One UpdateDataParam per log, holding its id, colorKey and isColor(). A list of 5
                // logs gives 5 params.
                updateList.add(UpdateDataParam(log.logId(),log.colorKey,log.isColor()))
            }
            isSuccess = logStore.updateData(updateList)
            if (isSuccess){
                break
            }
        }
        if(!isSuccess){
            MessageLog.e("MonitorManager",logProcessor.processorName, "update to DB error!!!")
        }else{
            MessageLog.e("MonitorManager",logProcessor.processorName, "update to DB success!!!")
        }
        // This runs after the retries whether or not they succeeded, so the logs reach the upload
        // cache even if the store was never updated.
        uploadMemCache.put(logList)
    }

}
