/*
 * Splits one batch of FullLinkLog entries into up to three LogGroups and uploads each non-empty
 * group to its own logstore through LogSlsUploader. It then merges the results of those uploads
 * into a single callback. Entries with typeId 5 go to the ding project: to the map logstore when
 * tctp equals "-2", and to the plain ding logstore otherwise. All other entries go to the AMP
 * full-link logstore. The two ding groups share one lazily built client, and the AMP group uses
 * another. The caller's callback fires once, after every started upload has reported.
 */
package com.taobao.taobao.message.monitor.upload

import android.text.TextUtils
import app.monitor3.FullLinkLog
import auth.LogEndpoint
import log.LogGroup
import log.LogItem
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.Env
import com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration
import com.taobao.taobao.message.monitor.upload.sls.SlsLogClient

/**
 * 全链路日志上传通道
 *
 * 数据分两种：1.软推进全链路 2.AMP全链路
 */
public class FullLinkLogUpload : ILogUpload<FullLinkLog> {
    /**    * for 钉钉日志（软推进）    */
    private val dingLogClient: Lazy<SlsLogClient> = lazy {
        // Created on the first upload that has typeId 5 entries, and reused for both ding
        // logstores.
        SlsLogClient(
            Env.getApplication().getApplicationContext(),
            LogUploadConfigConstant.endPoint,
            LogEndpoint(LogUploadConfigConstant.dingAccessId, LogUploadConfigConstant.dingAccessSecret),
            ClientConfiguration()
        )
    }

    /**
     * for AMP全链路日志
     */
    private val ampLogClient: Lazy<SlsLogClient> = lazy {
        SlsLogClient(
            Env.getApplication().getApplicationContext(),
            LogUploadConfigConstant.endPoint,
            LogEndpoint(LogUploadConfigConstant.ampAccessId, LogUploadConfigConstant.ampAccessSecret),
            ClientConfiguration()
        )
    }

    override fun upload(logs: List<FullLinkLog>, callback: ((Int, List<FullLinkLog>) -> Unit)?) {
        //批量上传
        //1.这里要分成三组，
        // 第一组：软推进logstore：typeId=5,tctp=-2，上传到钉钉Map logstore
        // 第二组：软推进logstore，剩下的typeId=5上传到钉钉logstore
        // 第三组：AMP的全链路日志
        //第一组
        val dingLogstoreLogsMap = ArrayList<FullLinkLog>()
        // Each group keeps its LogItems for sending, and in a parallel list the original logs that
        // its own upload reports back.
        val logGroup1 = LogGroup()
        //第二组
        val dingLogstoreLogsMsg = ArrayList<FullLinkLog>()
        val logGroup2 = LogGroup()
        //第三组
        val ampLogstoreLogs = ArrayList<FullLinkLog>()
        val logGroup3 = LogGroup()
        logs.forEach {
            val logItem = LogItem()
            val uploadJson = it.toUploadJson() as JSONObject
            logItem.setContent(uploadJson)
            //组装
            val logGroupType =
                //第一组
                if (it.typeId == 5 && TextUtils.equals(it.tctp, "-2")) {
                    1
                } else if (it.typeId == 5) { //第二组
                    2
                } else { //第三组
                    3
                }
            when (logGroupType) {
                1 -> {
                    logGroup1.logs.add(logItem)
                    dingLogstoreLogsMap.add(it)
                }
                2 -> {
                    logGroup2.logs.add(logItem)
                    dingLogstoreLogsMsg.add(it)
                }
                3 -> {
                    logGroup3.logs.add(logItem)
                    ampLogstoreLogs.add(it)
                }
            }
        }
        //需要等待几个通道的回调
        var waitCount = 0
        if (dingLogstoreLogsMap.isNotEmpty()) {
            waitCount++
        }
        if (dingLogstoreLogsMsg.isNotEmpty()) {
            waitCount++
        }
        if (ampLogstoreLogs.isNotEmpty()) {
            waitCount++
        }
        //回调数量
        var zipCallbackCount = 0
        //上传结果
        var zipSuccess = true
        //回调合并
        val zipCallback: ((Int, List<FullLinkLog>) -> Unit) = { code, _ ->
            if (code == 2000) {
                zipSuccess = false
            }
            zipCallbackCount++
            if (zipCallbackCount >= waitCount) {
                //统一回调
                callback?.invoke(if (zipSuccess) 1000 else 2000, logs)
            }
        }
        //上传
        if (dingLogstoreLogsMap.isNotEmpty()) {
            // An upload starts only for a non-empty group, so the number of callbacks matches
            // waitCount.
            LogSlsUploader.slsUpload2(dingLogClient.value, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingMapLogStore, logGroup1, dingLogstoreLogsMap, zipCallback)
        }
        if (dingLogstoreLogsMsg.isNotEmpty()) {
            LogSlsUploader.slsUpload2(dingLogClient.value, LogUploadConfigConstant.dingProjectName, LogUploadConfigConstant.dingLogStore, logGroup2, dingLogstoreLogsMsg, zipCallback)
        }
        if (ampLogstoreLogs.isNotEmpty()) {
            LogSlsUploader.slsUpload2(ampLogClient.value, LogUploadConfigConstant.ampProjectName, LogUploadConfigConstant.ampFullLinkLogStore, logGroup3, ampLogstoreLogs, zipCallback)
        }
    }
}
