/*
 * Uploads the stored logs that one drag request selects, 100 at a time, and reports progress to
 * the server with notify requests. The same task instance re-queues itself through
 * logProcessor.putTask after each upload callback. The remaining logs and the error count
 * therefore carry over from run to run. A run that finds no logs left sends the success event. A
 * run whose error count has passed 3 sends the error event and stops re-queuing.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import androidx.annotation.Keep
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.tao.remotebusiness.IRemoteListener
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.mtop.MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

@Keep
class DragLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val dragParam: IDRAGPARAM,
                                                        logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                        private val logUpload: ILogUpload<ILOG>,
                                                        logProcessor: ILogProcessor<ILOG>
) : LogTask<ILOG>(logProcessor) {

    /**
     * Event-type values sent in the notify request at each stage: receive, success, error and
     * empty.
     */
    companion object {
        private const val EVENT_TYPE_RECEIVE = "1"
        private const val EVENT_TYPE_SUCCESS = "2"
        private const val EVENT_TYPE_ERROR   = "3"
        private const val EVENT_TYPE_EMPTY   = "4"

    }

    /**
     * Read from the store once, at construction, on the thread that builds the task. In
     * LogProcessor.recordDrag that is the caller's thread, not the worker's.
     */
    private val dragLogs: MutableList<ILOG> = logStore.getDragDatas(dragParam)
    /**
     * Counts callbacks with code 2000 over all runs of this instance. No success resets it.
     */
    private var errorCount = 0

    /**
     * Makes the receive notice, and the empty notice, go out only on the first run.
     */
    private var isFirst = true


    /**
     * Any exception while building or sending is only logged, including a uid that fails toLong.
     * The NotifyListener callbacks only log as well.
     */
    private fun notifyServer(eType: String) {
        try {
            val request = MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest()
            request.setEventType(eType);
            dragParam.notifyId()?.let {
                request.setNotifyId(it);
            }
            val business = CMRemoteBusiness.build(Env.getApplication(), request, Env.getTTID(),
                dragParam.uid.toLong())
            business.registerListener(NotifyListener())
            business.startRequest()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    /**
     * A first run with no logs sends receive then empty, and stops. Otherwise each run uploads one
     * page. For example, 250 logs take runs of 100, 100 and 50, and a fourth run sends success.
     */
    override fun execute() {
        //先上报，不带数据
        if (isFirst) {
            notifyServer(EVENT_TYPE_RECEIVE)
            isFirst = false
            if (dragLogs.isEmpty()) {
                // 无日志上传
                notifyServer(EVENT_TYPE_EMPTY)
                return
            }
        }

        if (dragLogs.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "dragLogs is empty")
            //拖拽上传完成的回调
            notifyServer(EVENT_TYPE_SUCCESS)
            return
        }

        // Holds the first min(size, 100) entries as a subList view of dragLogs.
        val pageLogs = getPageLogs()
        // On code 1000 the uploaded entries leave dragLogs. On 2000 the error count grows. Any
        // other code changes neither, and the task is still re-queued. The fourth 2000 makes
        // errorCount 4, which sends error and ends the cycle.
        logUpload.upload(pageLogs) { errorCode, uploadedIdList ->
            when (errorCode) {
                1000 -> {
                    MessageLog.e("MonitorManager", logProcessor.processorName, "upload success, " +
                            "total = ${dragLogs.size}, uploadPart=${uploadedIdList.size}")
                    //上传成功，移除缓存
                    dragLogs.removeAll(uploadedIdList)
                }
                2000 -> {
                    errorCount++
                    MessageLog.e("MonitorManager", logProcessor.processorName, "upload failed, " +
                            "total = ${dragLogs.size}, errorCount = $errorCount")
                }
                else -> {
                }
            }
            if (errorCount > 3) {
                //出错次数太多，放弃
                notifyServer(EVENT_TYPE_ERROR)
            } else {
                //放回重新上传
                logProcessor.putTask(this)
            }
        }
    }

    private fun getPageLogs() : List<ILOG> {
        return dragLogs.subList(0, if (dragLogs.size <= 100) dragLogs.size else 100)
    }

    /**
     * Handles the notify responses by logging them only. Nothing in the task depends on the
     * result.
     */
    class NotifyListener : IRemoteListener {
        override fun onError(i : Int, mtopResponse : MtopResponse?, obj : Any?) {
            MessageLog.e("MonitorManager", "notify error")
        }

        override fun onSuccess(i : Int, mtopResponse : MtopResponse?, baseOutDo : BaseOutDo?, obj : Any?) {
            MessageLog.e("MonitorManager", "notify success")
        }
    }
}
