package com.alibaba.wireless.home.falco.base

import android.taobao.zenlarex.extra.uc.g
import android.text.TextUtils
import anet.channel.GlobalAppRuntimeInfo
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.NetWorkUtils
import com.taobao.application.common.a_2
import com.taobao.tao.log.upload.FileUploadListener
import com.taobao.tao.log.upload.FileUploadManager
import com.ut.device.UTDevice
import service.ServiceLocator
import device.DeviceStatus
import app.activity.ActivitySpanCache
import logging.DebugLog
import kotlin.math.min

/**
 * Each instance keeps its own counters, so the per-launch limits apply per reporter instance, not
 * per process.
 */
open class BaseConanReporter(
    // 单次启动最大上报次数
    private var maxTimesCnt: Int,
    // 最大tlog上传时间
    private var maxDuration: Int,
    // tlog上传最大次数
    private var maxRetryCnt: Int
) {


    companion object {
        private const val TAG = "BaseConanReporter"

    }

    // 当前请求次数
    private var mTimeCount = 0

    // 上次进入的时间
    private var mLastEnterTime: Long = 0

    //上传重试次数
    private var retryCnt = 0


    /**
     * 询问conan 是否要采集tlog
     */
    fun askConanIfTracing(categoryId: String?, sid: String?, listener: NetDataListener?) {
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.check"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_ECODE = false
        mtopApi.NEED_SESSION = false
        mtopApi.put("categoryId", categoryId)
        mtopApi.put("sid", sid)
        val urlQuestion = NetRequest(mtopApi, POJOResponse::class.java).also { it.setMethodPost(false) }
        ServiceLocator.get(NetService::class.java).asynConnect(urlQuestion, listener)
    }


    /**
     * 调用conan
     */
    fun conanReport(info: HashMap<String, String>, spanTags: HashMap<String, String>) {
        // Overwrites any categoryId or sid already in info; both are later sent with the check and
        // submit requests.
        info["categoryId"] = "164"
        val utDid = UTDevice.getUtdid(AppUtil.getApplication())
        info["sid"] = utDid

        if (info["traceId"] == null) {
            // Without a caller traceId and an active trace, nothing is reported at all.
            val activeTrace = ActivitySpanCache.getInstance().getSpanByActivity(a_2.f()) ?: return
            val traceId = activeTrace.context().toTraceId() ?: return
            info["traceId"] = traceId
        }

        // 环境数据
        val appData = HashMap<String, String>()
        val networkType = NetWorkUtils.getNetworkType(AppUtil.getApplication())
        appData["networkType"] = networkType
        appData["mobileBrand"] = Build.getBRAND()
        appData["mobileModel"] = Build.getMODEL()
        info["appData"] = JSON.toJSONString(appData)


        // 判断次数是否超过限制
        if (!DeviceStatus.isDebug() && mTimeCount >= maxTimesCnt) {
            DebugLog.debug(TAG, " mTimeCount >= MAX_TIMES_COUNT $mTimeCount")
            return
        }

        // 判断时间是否超过限制 1000毫秒内 如果在1秒内 不触发
        val enterTime = System.currentTimeMillis()
        // mLastEnterTime only moves when a call passes this check, so a steady stream of calls 500
        // ms apart passes every other call.
        if (enterTime - mLastEnterTime < 1000) {
            DebugLog.debug(TAG, " enterTime - mLastEnterTime < 1000 " + (enterTime - mLastEnterTime))
            return
        }
        mLastEnterTime = enterTime

        // mTimeCount is not raised here; it only grows once the server answers needTracing, so
        // refused checks do not use up the quota.
        askConanIfTracing(enterTime, info, spanTags)
    }


    private fun askConanIfTracing(
        enterTime: Long,
        map: HashMap<String, String>,
        spanTags: HashMap<String, String>
    ) {
        DebugLog.debug(TAG, " askConanIfTracing $map")
        askConanIfTracing(map["categoryId"], map["sid"], object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                var needTracing = false
                // 300000 ms (5 min) applies only when the response is not a POJOResponse; then
                // needTracing stays false and nothing uploads anyway.
                var logDuration: Long = 300000
                if (netResult?.data is POJOResponse) {
                    val data = (netResult.data as POJOResponse).data
                    needTracing = data.getBooleanValue("needTracing")
                    logDuration = data.getLongValue("logDuration")
                    DebugLog.debug(TAG, " askConanIfTracing onDataArrive $data")
                }
                if (!needTracing) {
                    return
                }

                // 通过以后进入tlog上传流程
                mTimeCount++
                val duration =
                    min(maxDuration.toDouble(), logDuration.toDouble()).toLong()
                // Reset before each accepted trace so every upload gets the full retry budget.
                retryCnt = 0
                realTracingLog(enterTime, duration, map, spanTags)
            }

            override fun onProgress(method: String?, progress: Int, max: Int) {

            }
        })
    }

    /**
     * 实际tlog上传
     */
    fun realTracingLog(
        endTime: Long,
        duration: Long,
        info: HashMap<String, String>,
        spanTags: HashMap<String, String>
    ) {
        val uploadTLogStartTime = System.currentTimeMillis()

        DebugLog.debug(TAG, " realTracingLog  $info")

        // The log window ends at the original entry time, not at now, so it covers the period
        // before the triggering span.
        uploadTlog(
            "Client触发上传", endTime - duration, endTime, object : FileUploadListener {

                override fun onSucessed(url: String?, msg: String?) {
                    DebugLog.debug(TAG, " realTracingLog onSucessed $url $msg")
                    // A message of "1" is treated as no task id, so nothing is submitted.
                    if ("1" == msg) {
                        return
                    }
                    reportLogUrlToConcan(msg, uploadTLogStartTime, info, spanTags)
                }

                override fun onError(errorCode: String?, errorMsg: String?, url: String?) {
                    DebugLog.debug(
                        TAG,
                        " realTracingLog onError  " + url + " " + errorCode + " " + errorMsg + " retryCnt " + retryCnt
                    )
                    // 在上传tlog时出现错误，则进行重试
                    if (retryCnt < maxRetryCnt) {
                        // Retries reuse the same window; retryCnt is shared by the instance, so
                        // overlapping uploads draw on one budget.
                        retryCnt++
                        realTracingLog(endTime, duration, info, spanTags)
                    }
                }

            })
    }


    /**
     * 上报logUrlToConcan
     *
     */
    fun reportLogUrlToConcan(
        logUrl: String?,
        uploadTLogStartTime: Long,
        info: HashMap<String, String>,
        spanTags: HashMap<String, String>
    ) {
        DebugLog.debug(
            TAG,
            " realTracingLog reportLogUrlToConcan $logUrl $uploadTLogStartTime $info"
        )

        // Submission is skipped entirely when there is no task id or no device id.
        if (!TextUtils.isEmpty(logUrl) && GlobalAppRuntimeInfo.g() != null) {
            val mtopApi = MtopApi()
            mtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit"
            mtopApi.VERSION = "1.0"
            mtopApi.NEED_ECODE = false
            mtopApi.NEED_SESSION = false
            mtopApi.put("startTime", uploadTLogStartTime)

            mtopApi.put("appId", "YOUR_APP_KEY@android")
            mtopApi.put("appkey", "YOUR_APP_KEY")
            mtopApi.put("deviceId", GlobalAppRuntimeInfo.g())
            mtopApi.put("pageId", "white-screen.test")
            mtopApi.put("tlogTaskId", logUrl)

            // Added after the fixed fields, so an info key with the same name replaces them.
            mtopApi.putAll(info)

            // uuid mtopApi deviceId traceId url
            val extend = HashMap<String, String>()
            extend["uuid"] = GlobalAppRuntimeInfo.g() + "_" + info["traceId"]
            extend["urlLocation"] = logUrl.toString()
            extend["tlog上传时间"] = "$uploadTLogStartTime"
            // Span tags go in last and can overwrite uuid, urlLocation or the upload time entry.
            extend.putAll(spanTags)
            mtopApi.put("extend", JSON.toJSONString(extend))
            val urlQuestion = NetRequest(mtopApi, POJOResponse::class.java).also { it.setMethodPost(false) }

            ServiceLocator.get(NetService::class.java).asynConnect(
                urlQuestion, object : NetDataListener {
                    override fun onDataArrive(netResult: NetResult?) {
                        DebugLog.info(
                            TAG,
                            "reportLogUrlToConcan onDataArrive: " + netResult?.data
                        )
                    }

                    override fun onProgress(method: String?, progress: Int, max: Int) {
                    }

                })
        }
    }


    /**
     * 上传tlog
     */
    fun uploadTlog(
        type: String?,
        startTime: Long,
        endTime: Long,
        listener: FileUploadListener?
    ) {
        // An empty type means no upload, and the listener is never called.
        if (TextUtils.isEmpty(type)) {
            return
        }
        val params: HashMap<String?, String?> =
            g.b(2, "title", "Tlog主动上传", "content", type)

        DebugLog.debug(TAG, " uploadTlog  $type $startTime $endTime")
        FileUploadManager.uploadTLogFileByTime(
            startTime,
            endTime,
            "ERROR",
            "1688_error_YOUR_APP_KEY",
            params,
            listener
        )
    }
}
