/*
 * Decides whether to upload the device's tlog files for an error and then sends the upload's task
 * id to a Conan submit API. `report` fills in the shared request fields, applies the per-instance
 * limits and asks the check API whether to trace. A `TracingCheckListener` handles that reply and
 * calls `uploadTlogFile`. On a successful upload, `reportLogUrlToConan` posts the task id together
 * with the same `info` and `spanTags` maps. `timeCount`, `lastEnterTime` and `retryCount` are
 * instance state shared with that listener, so one reporter instance should carry the whole chain.
 */
package report

import android.text.TextUtils
import androidx.camera.camera2.internal.d1_2
import anet.channel.GlobalAppRuntimeInfo
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DeviceUtil
import com.taobao.application.common.a_2
import com.taobao.tao.log.upload.FileUploadListener
import com.taobao.tao.log.upload.FileUploadManager
import com.ut.device.UTDevice
import app.activity.ActivitySpanCache
import logging.AppLog
import logging.GlobalFlags
import service.ServiceLocator

class ConanReporter {
    /**
     * Counts positive tracing answers. Only `TracingCheckListener` increments it, and `report`
     * compares it with `maxTimesCount`.
     */
    var timeCount = 0
    var lastEnterTime: Long = 0
    var retryCount = 0
    val maxTimesCount = 10

    /**
     * The cap on the log duration the server may ask for: 1000 × 3600 × 6 = 21,600,000 ms, which
     * is six hours.
     */
    private val maxDuration = 1000 * 3600 * 6

    private var maxRetryCount = 15

    fun getMaxDuration(): Int {
        return maxDuration
    }

    fun getMaxRetryCount(): Int {
        return maxRetryCount
    }

    /**
     * Mutates `info` in place, and the same map is later reused for the upload and the submit
     * call. If no traceId is given and no span or trace id can be found, the method returns before
     * anything is sent.
     */
    fun report(info: HashMap<String, String>, spanTags: HashMap<String, String>) {
        info["categoryId"] = "164"
        info["sid"] = UTDevice.getUtdid(AppUtil.getApplication())
        if (info["traceId"] == null) {
            // The trace id comes from the span that `ActivitySpanCache` holds for the object
            // returned here.
            val activity = a_2.f()
            val spanWrapper = ActivitySpanCache.getInstance().getSpanByActivity(activity)
                    ?: return
            val traceId = spanWrapper.context().toTraceId() ?: return
            info["traceId"] = traceId
        }
        val appData = HashMap<String, String>()
        appData["networkType"] = DeviceUtil.getNetworkType(AppUtil.getApplication())
        appData["mobileBrand"] = Build.getBRAND()
        appData["mobileModel"] = Build.getMODEL()
        info["appData"] = JSON.toJSONString(appData)

        // In non-debuggable builds, no further checks are sent after 10 positive answers for this
        // instance.
        if (!GlobalFlags.isDebuggable() && timeCount >= maxTimesCount) {
            AppLog.logInfo("BaseConanReporter", " mTimeCount >= MAX_TIMES_COUNT " + timeCount)
            return
        }

        val enterTime = System.currentTimeMillis()
        // A throttle. Calls that arrive less than 1000 ms after the last accepted call are
        // dropped. Because `lastEnterTime` is updated only after this check passes, rejected calls
        // do not extend the window.
        if (enterTime - lastEnterTime < 1000) {
            AppLog.logInfo("BaseConanReporter", " enterTime - mLastEnterTime < 1000 " + (enterTime - lastEnterTime))
            return
        }
        lastEnterTime = enterTime
        AppLog.logInfo("BaseConanReporter", " askConanIfTracing $info")

        val categoryId = info["categoryId"]
        val sid = info["sid"]
        // The listener receives `enterTime`, which later serves as the end of the log window.
        val dataListener = TracingCheckListener(this, enterTime, info, spanTags)


        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.check"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = false
        api.put("categoryId", categoryId)
        api.put("sid", sid)
        val netRequest = d1_2.b(api, POJOResponse::class.java, false)
        val netService = ServiceLocator.get(NetService::class.java)
        netService?.asynConnect(netRequest, dataListener)
    }

    /**
     * `retryCount` must be reset before the first call, as `TracingCheckListener` does. Each
     * failure then re-runs this method with the same arguments until `maxRetryCount` attempts have
     * been added.
     */
    fun uploadTlogFile(endTime: Long, startTime: Long, info: HashMap<String, String>, spanTags: HashMap<String, String>) {
        // This is captured once per attempt and is passed on as the startTime of the submit
        // request.
        val now = System.currentTimeMillis()
        AppLog.logInfo("BaseConanReporter", " realTracingLog  $info")
        val diffTime = endTime - startTime
        val uploadListener: FileUploadListener = object : FileUploadListener {
            override fun onError(module: String?, errCode: String?, errMsg: String?) {
                AppLog.logInfo("BaseConanReporter", " realTracingLog onError  $errMsg $module $errCode retryCnt $retryCount")
                if (retryCount < maxRetryCount) {
                    retryCount++
                    uploadTlogFile(endTime, startTime, info, spanTags)
                }
            }

            override fun onSucessed(module: String?, tlogTaskId: String?) {
                AppLog.logInfo("BaseConanReporter", " realTracingLog onSucessed $module $tlogTaskId")
                // A task id of "1" is not forwarded to Conan.
                if ("1" == tlogTaskId) {
                    return
                }
                reportLogUrlToConan(tlogTaskId, now, info, spanTags)
            }
        }
        if (!TextUtils.isEmpty("Client触发上传")) {
            val params: HashMap<String, String> = HashMap()
            params["title"] = "Tlog主动上传"
            params["content"] = "Client触发上传"
            AppLog.logInfo("BaseConanReporter", " uploadTlog  Client触发上传 $diffTime $endTime")
            FileUploadManager.uploadTLogFileByTime(diffTime, endTime, "ERROR",
                    "1688_error_YOUR_APP_KEY", params, uploadListener)
        }
    }

    /**
     * Only logs the submit response. No retry or error handling follows it.
     */
    class ReportUrlListener : NetDataListener {
        override fun onDataArrive(result: NetResult?) {
            AppLog.logDebug("BaseConanReporter", "reportLogUrlToConan onDataArrive: " + result?.data)
        }

        override fun onProgress(message: String?, progress: Int, total: Int) {

        }

    }

    /**
     * Nothing is sent if the task id is null or empty, or if `GlobalAppRuntimeInfo.g()` returns
     * null.
     */
    fun reportLogUrlToConan(tlogTaskId: String?, startTime: Long, info: HashMap<String, String>, spanTags: HashMap<String, String>) {
        AppLog.logInfo("BaseConanReporter", " realTracingLog reportLogUrlToConan $tlogTaskId $startTime $info")
        if (tlogTaskId == null || TextUtils.isEmpty(tlogTaskId)) {
            return
        }
        val reportListener = ReportUrlListener()
        val utDeviceId = GlobalAppRuntimeInfo.g() ?: return
        val api = MtopApi()
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit"
        api.VERSION = "1.0"
        api.NEED_ECODE = false
        api.NEED_SESSION = false
        api.put("startTime", startTime)
        api.put("appId", "YOUR_APP_KEY@android")
        api.put("appkey", "YOUR_APP_KEY")
        api.put("deviceId", utDeviceId)
        api.put("pageId", "white-screen.test")
        api.put("tlogTaskId", tlogTaskId)
        api.putAll(info)
        val extend = HashMap<String, String>()
        extend["uuid"] = "${utDeviceId}_${info["traceId"]}"
        extend["urlLocation"] = tlogTaskId
        extend["tlog上传时间"] = "$startTime"
        // Span tags are merged last, so a tag named uuid or urlLocation replaces the values set
        // above.
        extend.putAll(spanTags)
        api.put("extend", JSON.toJSONString(extend))
        val netRequest = d1_2.b(api, POJOResponse::class.java, false)
        val netService = ServiceLocator.get(NetService::class.java)
        netService?.asynConnect(netRequest, reportListener)
    }

    /**
     * This takes effect for upload errors that occur after the call, because `onError` reads the
     * field each time.
     */
    fun setMaxRetryCount(maxRetryCount: Int) {
        this.maxRetryCount = maxRetryCount
    }
}
