/*
 * Packs every MonitorLog into one LogGroup, one LogItem per log built from its upload JSON, and
 * passes it to LogSlsUploader. The uploader sends it to the AMP project's monitor error logstore
 * and reports 1000 or 2000 with the whole list to the caller's callback.
 */
package com.taobao.taobao.message.monitor.upload

import app.monitor3.MonitorLog
import auth.LogEndpoint
import log.LogGroup
import log.LogItem
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.SlsLogClient

/**
 * 监控日志上传通道（AMP）
 */
public class MonitorLogUpload : ILogUpload<MonitorLog> {
    /**
     * for AMP监控日志
     */
    private val logClient: Lazy<SlsLogClient> = lazy {
        // Created on the first upload and then reused by this instance, with the application
        // context and the AMP access pair.
        SlsLogClient(
            Env.getApplication().getApplicationContext(),
            LogUploadConfigConstant.endPoint,
            LogEndpoint(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret),
            ClientConfiguration()
        )
    }

    override fun upload(logs: List<MonitorLog>, callback: ((Int, List<MonitorLog>) -> Unit)?) {
        //批量上传
        val logGroup = LogGroup()
        logs.forEach {
            val logItem = LogItem()
            // The cast throws if toUploadJson returns anything but a JSONObject, so the batch ends
            // before any upload.
            val uploadJson = it.toUploadJson() as JSONObject
            logItem.setContent(uploadJson)
            logGroup.logs.add(logItem)
        }
        //上传
        LogSlsUploader.slsUpload2(logClient.value, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampMonitorErrorLogStore, logGroup, logs, callback)
    }
}
