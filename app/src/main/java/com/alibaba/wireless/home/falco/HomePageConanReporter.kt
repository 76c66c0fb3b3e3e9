/*
 * Sends a home-page error report through a rate-limited chain. sopReport builds the report map,
 * and sopReportInner adds a trace id and device data, then applies a count limit and a one-second
 * throttle. A check request then asks the server whether logs are wanted. When the reply sets
 * needTracing, a time window of logs is uploaded, retried on error, and the returned log reference
 * is submitted with the report in a second request. Every call shares this object's counters, so
 * the limit and throttle hold per process and retryCnt is shared by every upload in flight.
 */
package com.alibaba.wireless.home.falco

import android.taobao.zenlarex.extra.uc.f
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
import com.taobao.tao.log.upload.FileUploadListener
import com.taobao.tao.log.upload.FileUploadManager
import com.ut.device.UTDevice

import config.ReportConfig
import logging.AppLogger
import storage.CacheStore as PrefsStore
import service.ServiceLocator
import app.activity.ActivitySpanCache

import java.util.HashMap

import kotlin.math.min

object HomePageConanReporter {

    /**
     * 2*3*60*60*1000 = 21,600,000 ms, which is six hours; it caps the log window the server may
     * ask for.
     */
    private const val MAX_DURATION = 2 * 3 * 60 * 60 * 1000// 最大上报时长
    /**
     * This counts only reports the server chose to trace, not every call;
     * ReportConfig.ignoreTimesLimit() lifts the cap.
     */
    private const val MAX_TIMES_COUNT = 10 // 最大上报次数
    private const val TAG = "HomePageConanReporter"

    private var mTimeCount = 0 // 上报次数
    /**
     * It starts at 0, so the first call always passes the one-second throttle.
     */
    private var mLastEnterTime = 0L
    /**
     * It is reset to 0 before a traced report's first upload and compared with maxRetryCnt in the
     * upload error callback.
     */
    var retryCnt = 0
    /**
     * Each time the server asks for tracing, this is overwritten from preferences under
     * MAX_RETRY_CNT, with 15 as the default.
     */
    private var maxRetryCnt = 15

    const val ENABLE_SHOW_HOME_WIDGET = "show_widget"
    const val ENABLE_CONAN_REPORTER = "enable_conan_reporter"
    const val CONAN_REPORTER_SAMPLE_RATE = "conan_reporter_sample_rate"
    const val TILE_URL = "tile_url"
    const val TILE_LABEL = "tile_label"
    const val MAX_RETRY_CNT = "max_retry_cnt"


    /**
     * 首页SOP上报
     * @param copyTags 其他需要上报的tag
     */
    public fun sopReport(copyTags: HashMap<String, String?>) {

        // The map holds only categoryId, sid and msg, so sopReportInner always has to look up
        // traceId.
        val map = HashMap<String, String>()
        map["categoryId"] = "164"
        map["sid"] = UTDevice.getUtdid(AppUtil.getApplication())
        // A missing or null fl_errorMsg becomes empty, so the prefix added later still yields
        // "HOME_PAGE_CLIENT_REPORT_".
        var msg = copyTags.get("fl_errorMsg")
        if (msg == null) {
            msg = ""
        }
        map["msg"] = msg
        sopReportInner(map, copyTags)
    }


    /**
     * SOP上报实现
     * @param info 上报信息
     */
    private fun sopReportInner(info: HashMap<String, String>, spanTags: HashMap<String, String?>) {
        if (info["traceId"] == null) {
            // If no span or span context is found, the report is dropped here, before the count
            // and throttle checks.
            val context = ActivitySpanCache.getInstance().getSpanByActivity(com.taobao.application.common.a_2.f())?.context()
            info["traceId"] = context?.toTraceId() ?: return
        }
        info["msg"]?.apply {
            // For example, "timeout" becomes "HOME_PAGE_CLIENT_REPORT_timeout".
            info["msg"] = "HOME_PAGE_CLIENT_REPORT_" + info["msg"]
        }
        // 存放app相关信息 网络类型 手机品牌, 型号
        val appData = hashMapOf<String, String>()
        appData["networkType"] = NetWorkUtils.getNetworkType(AppUtil.getApplication())
        appData["mobileBrand"] = Build.getBRAND()
        appData["mobileModel"] = Build.getMODEL()
        // The device block is stored as a JSON string so it travels as one request parameter.
        info["appData"] = JSON.toJSONString(appData)
        /**
         * 次数裁剪
         */
        if (!ReportConfig.ignoreTimesLimit() && mTimeCount >= MAX_TIMES_COUNT) {
            AppLogger.d(TAG, " mTimeCount >= MAX_TIMES_COUNT $mTimeCount")
            return
        }
        val enterTime = System.currentTimeMillis()
        // For example, a call at 5,000,400 after one accepted at 5,000,000 is dropped (400 ms
        // apart). Dropped calls do not move mLastEnterTime, so the window counts from the last
        // accepted call.
        if ((enterTime - mLastEnterTime) < 1000) {
            AppLogger.d(TAG, " enterTime - mLastEnterTime < 1000 ${enterTime - mLastEnterTime}")
            return
        }

        mLastEnterTime = enterTime
        // enterTime becomes the end of the log window uploaded later.
        askConanIfTracing(enterTime, info, spanTags)
    }

    /**
     * 请求conan
     * @param endTime 进入时间
     * @param info 上报信息
     */
    private fun askConanIfTracing(endTime: Long, info: HashMap<String, String>, spanTags: HashMap<String, String?>) {
        AppLogger.d(TAG, " askConanIfTracing $info")
        askConanIfTracing(info["categoryId"], info["sid"], object : NetDataListener {
            override fun onProgress(page: String?, event: Int, total: Int) {
            }

            override fun onDataArrive(result: NetResult?) {
                var needTracing = false
                var logDuration = 5 * 60 * 1000L // 默认采集五分钟
                if (result?.getData() != null && result.getData() is POJOResponse) {
                    val response = (result.getData() as POJOResponse)
                    val data = response.data
                    needTracing = data.getBooleanValue("needTracing")
                    logDuration = data.getLongValue("logDuration")
                    AppLogger.d(TAG, " askConanIfTracing onDataArrive $data")

                }
                // A failed request, a result that is not a POJOResponse, or needTracing false all
                // end here without counting.
                if (!needTracing) {
                    return
                }
                mTimeCount++
                /**
                 * 端上对logDuration进行时长裁剪
                 */
                logDuration = min(MAX_DURATION.toDouble(), logDuration.toDouble()).toLong()
                // 重试次数
                retryCnt = 0
                val prefer = PrefsStore.getPreferences()
                // The value is read fresh each time, so a changed setting applies to the next
                // traced report.
                maxRetryCnt = prefer.getInt(MAX_RETRY_CNT, 15)
                HomePageConanReporter.realTracingLog(endTime, logDuration, info, spanTags)
            }
        })
    }

    /**
     * @param endTime 采集结束时间
     * @param duration 持续采集的时间
     * @param info SOP上报数据
     */
    fun realTracingLog(endTime: Long,
                       duration: Long,
                       info: HashMap<String, String>,
                       spanTags: HashMap<String, String?>) {
        // The window is endTime - duration to endTime; for example, endTime 10,000,000 with
        // duration 300,000 gives 9,700,000 to 10,000,000. Retries pass the same endTime and
        // duration, so they reuse these bounds.
        val startTime = endTime - duration
        // This is taken on each attempt, so the time submitted to the server belongs to the
        // attempt that succeeded.
        val uploadTLogStartTime = System.currentTimeMillis()
        AppLogger.d(TAG, " realTracingLog  $info")
        uploadTlog("Client触发上传", startTime, endTime, object : FileUploadListener {
            override fun onError(p0: String?, p1: String?, p2: String?) {
                AppLogger.d(TAG, " realTracingLog onError  $p2 $p0 $p1"+" retryCnt "+retryCnt)
                // The retry runs at once with the same window; with maxRetryCnt at 15 there are at
                // most 16 attempts.
                if(retryCnt < maxRetryCnt){
                    retryCnt ++
                    realTracingLog(endTime, duration, info, spanTags)
                }
            }

            override fun onSucessed(p0: String?, p1: String?) {
                AppLogger.d(TAG, " realTracingLog onSucessed $p0 $p1")
                // A second value of "1" ends the chain without submitting anything.
                if ("1" == p1) {
                    return
                }
                // The second callback value is passed on as the log URL.
                reportLogUrlToConcan(p1, uploadTLogStartTime, info, spanTags)
            }
        })
    }

    /**
     * 上报给conan
     * @param logUrl tlog 链接
     * @param startTime 上报起始时间
     * @param info 上报信息
     */
    fun reportLogUrlToConcan(logUrl: String?,
                             startTime: Long,
                             info: HashMap<String, String>,
                             spanTags: HashMap<String, String?>) {
        AppLogger.d(TAG, " realTracingLog reportLogUrlToConcan $logUrl $startTime $info")
        // With a null or empty reference, nothing is sent.
        if (logUrl.isNullOrEmpty()) {
            return
        }
        // Without this value the submit is skipped; the value also forms the uuid below.
        val deviceId = GlobalAppRuntimeInfo.g() ?: return
        val request = MtopApi()
        request.apply {
            API_NAME = "mtop.alibaba.conan.feedback.tlog.submit"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            put("startTime", startTime)
            put("appId", "YOUR_APP_KEY@android")
            put("appkey", "YOUR_APP_KEY")
            put("deviceId", deviceId)
            put("pageId", "white-screen.test")
            put("tlogTaskId", logUrl)
            // Every report field becomes a top-level parameter; on the sopReport path these are
            // categoryId, sid, msg, traceId and appData.
            putAll(info)
            // 扩展字段
            val extend = hashMapOf<String,Any?>()
            // For example, device id "abc" and trace id "t1" give "abc_t1"; a missing trace id
            // gives "abc_null".
            extend.put("uuid", deviceId+"_"+info["traceId"])
            extend.put("urlLocation", logUrl)
            extend.put("tlog上传时间", startTime.toString())

            // Span tags are added last, so a tag named uuid or urlLocation replaces the value set
            // above.
            extend.putAll(spanTags)
            put("extend", JSON.toJSONString(extend))
        }
        // setMethodPost(false) sends this as a non-POST request, like the check request.
        val mtopReq = NetRequest(request, POJOResponse::class.java).also { it.setMethodPost(false) }
        ServiceLocator.get(NetService::class.java).asynConnect(mtopReq, object : NetDataListener {
            override fun onProgress(string: String?, progress: Int, total: Int) {

            }

            override fun onDataArrive(result: NetResult?) {
                // The reply is only logged; a failed submit is not retried.
                AppLogger.log(TAG, "reportLogUrlToConcan onDataArrive: ${result?.data}")

            }
        })
    }

    /**
     * 请求是否需要tlog上报接口
     */
    fun askConanIfTracing(categoryId: String?, sid: String?, listener: NetDataListener?) {
        // The caller supplies the listener, and the reply reaches it through asynConnect.
        val request = MtopApi()
        request.apply {
            API_NAME = "mtop.alibaba.conan.feedback.tlog.check"
            VERSION = "1.0"
            NEED_ECODE = false
            NEED_SESSION = false
            put("categoryId", categoryId)
            put("sid", sid)
        }
        val mtopReq = NetRequest(request, POJOResponse::class.java).also { it.setMethodPost(false) }
        //异步请求
        ServiceLocator.get(NetService::class.java).asynConnect(mtopReq, listener)
    }


    fun uploadTlog(content: String?, startTime: Long, endTime: Long, listener: FileUploadListener?) {
        // Returning early also skips the listener, so no retry or submit follows.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // 上传参数: title 与 content
        val tags = f.a(
                2, "title", "Tlog主动上传", "content", content)
        AppLogger.d(TAG, " uploadTlog  $content $startTime $endTime")
        // The listener's onError and onSucessed callbacks drive the retry and submit steps in
        // realTracingLog.
        FileUploadManager.uploadTLogFileByTime(startTime, endTime, "ERROR", "1688_error_YOUR_APP_KEY", tags, listener)
    }

}
