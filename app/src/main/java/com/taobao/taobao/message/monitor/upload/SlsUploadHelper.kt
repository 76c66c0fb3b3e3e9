package com.taobao.taobao.message.monitor.upload

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.sls.LOGClient
import com.taobao.taobao.message.monitor.upload.sls.LogException
import com.taobao.taobao.message.monitor.upload.sls.core.callback.CompletedCallback
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup
import com.taobao.taobao.message.monitor.upload.sls.request.PostLogRequest
import com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult

/**
 * 阿里的日志服务
 */
object SlsUploadHelper {

    private val slsEnable = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "monitor_sls_upload_enable", true)

    fun <T: ILog> slsUpload(
        logClient: LOGClient,
        projectName: String,
        logStore: String,
        logGroup: LogGroup,
        logs: List<T>,
        callback: ((Int, List<T>) -> Unit)?
    ) {
        MessageLog.e(TAG, "slsUpload($projectName, $logStore)")
        if (!slsEnable) {
            callback?.invoke(1000, logs)
            return
        }
        val request = PostLogRequest(projectName, logStore, logGroup)
        try {
            logClient.asyncPostLog(request, object : CompletedCallback<PostLogRequest, PostLogResult> {

                override fun onSuccess(request: PostLogRequest?, result: PostLogResult?) {
                    callback?.invoke(1000, logs)
                }

                override fun onFailure(request: PostLogRequest?, exception: LogException?) {
                    try {
                        MessageLog.e(TAG, "exception = $exception")
                    } catch (e: Exception) {
                        MessageLog.e(TAG, Log.getStackTraceString(e))
                    }
                    callback?.invoke(2000, logs)
                }

            })
        } catch (e: Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
            callback?.invoke(2000, logs)
        }
    }

    private const val TAG = "MonitorManager"
}
