/*
 * Sends a prepared LogGroup to an SLS project and logstore through the given SlsLogClient. It maps
 * the outcome to callback codes, 1000 for success and 2000 for failure, and always passes back the
 * same logs list it was given. A config switch can turn sending off, and then each call reports
 * success without sending anything.
 */
package com.taobao.taobao.message.monitor.upload

import android.util.Log
import log.LogGroup
import log2.PutLogRequest
import photopicker.extra.LoggerBase
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.sls.LogException
import com.taobao.taobao.message.monitor.upload.sls.SlsLogClient
import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback

/**
 * 上传SLS
 */
internal object LogSlsUploader {
    /**
     * Read once when the object is first used, with a default of true. Later config changes are
     * not reflected in this value.
     */
    private val monitorSlsUploadEnable: Boolean = ConfigManager.getInstance().getConfigurableInfoProvider()
        .getConfig("mpm_data_switch", "monitor_sls_upload_enable", java.lang.Boolean.TRUE)

    /**
     * 上传到SLS
     *
     * @param logGroup 日志内容
     * @param callback 上传完成的回调,参数表示一次上传结果,1000表示成功，2000表示失败
     */
    fun <T : ILog> slsUpload2(logClient: SlsLogClient, projectName: String?, logstore: String?, logGroup: LogGroup, logs: List<T>, callback: ((Int, List<T>) -> Unit)?) {
        MessageLog.e("MonitorManager", "slsUpload(" + projectName + ", " + logstore + ")")
        // When uploading is off, the caller still gets 1000, so the batch is handled as if it had
        // been uploaded.
        if (!monitorSlsUploadEnable) {
            callback?.invoke(1000, logs)
            return
        }

        val putRequest = PutLogRequest(projectName, logstore, logGroup)

        try {
            // The result arrives through this callback, not as a return value, so the caller's
            // callback runs whenever the client reports.
            logClient.putLogs(putRequest, object : CompletedCallback<PutLogRequest, LoggerBase> {
                override fun onFailure(request: PutLogRequest, ex: LogException) {
                    try {
                        MessageLog.e("MonitorManager", "exception = $ex")
                    } catch (e: Exception) {
                        MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                    }
                    callback?.invoke(2000, logs)
                }

                override fun onSuccess(request: PutLogRequest, result: LoggerBase) {
                    callback?.invoke(1000, logs)
                }
            })
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            callback?.invoke(2000, logs)
        }
    }
}
