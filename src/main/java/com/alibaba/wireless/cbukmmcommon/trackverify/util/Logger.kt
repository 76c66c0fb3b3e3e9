/*
 * Formats track-verification messages and writes them to Log under one tag, using debug level for
 * successes and error level for failures. Task fetch and upload results, repeated points and
 * relative-relation errors are also shown as a toast.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.util

import com.alibaba.wireless.cbukmmcommon.log.Log
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.rule.Param
import com.alibaba.wireless.cbukmmcommon.util.ToastUtil

object Logger {
    private const val TAG: String = "TRACK_VERIFY"

    fun eventDispatch(msg: String) {
        // Logged at debug level and without the TRACK_VERIFY: prefix the other methods add to the
        // message.
        val logStr = "接收实际埋点失败：" + msg
        Log.logd(TAG, logStr)
    }

    fun getTask(taskId: String, succeed: Boolean) {
        val logStr = if (succeed) "埋点校验任务【" + taskId + "】获取成功" else "埋点校验任务【" + taskId + "】获取失败"
        if (succeed) {
            Log.logd(TAG, "TRACK_VERIFY:$logStr")
        } else {
            Log.loge(TAG, "TRACK_VERIFY:$logStr")
        }
        // The toast is shown for both outcomes.
        ToastUtil.showToast(logStr, 3)
    }

    fun uploadTask(taskId: String, succeed: Boolean) {
        val logStr = if (succeed) "埋点校验任务【" + taskId + "】上传成功" else "埋点校验任务【" + taskId + "】上传失败"
        if (succeed) {
            Log.logd(TAG, "TRACK_VERIFY:$logStr")
        } else {
            Log.loge(TAG, "TRACK_VERIFY:$logStr")
        }
        ToastUtil.showToast(logStr, 3)
    }

    fun parseArgsException(source: String?, e: java.lang.Exception) {
        // The stack trace is printed in addition to the log line, which holds only the source and
        // the exception's toString.
        e.printStackTrace()
        Log.loge(TAG,
                "TRACK_VERIFY:" +
                        "【" + source + "】" +
                        "解析失败：\n" +
                        "【" + e + "】"
        )
    }

    fun trackResult(
            trackPoint: TrackPoint,
            actualTrackPoint: ActualTrackPoint,
            param: Param,
            result: Boolean) {
        // Expects the parsed value for the parameter id to be a String; a missing key yields null,
        // which prints as null in the message.
        val realValue = actualTrackPoint.parsedArgs[param.id] as String?
        if (result) {
            Log.logd(TAG, "TRACK_VERIFY:" +
                    "【" + trackPoint.name + "】中字段【" + param.id + "】校验成功，" +
                    "实际值为【" + realValue + "】")
        } else {
            Log.loge(TAG, "TRACK_VERIFY:" +
                    "【" + trackPoint.name + "】中字段【" + param.id + "】校验失败，" +
                    "实际值为【" + realValue + "】")
        }
    }

    fun trackPointRepeatError(trackPoint: TrackPoint) {
        val logStr = "【" + trackPoint.name + "】中存在重复打点"
        Log.loge(TAG, "TRACK_VERIFY:$logStr")
        ToastUtil.showToast(logStr, 3)
    }

    fun trackPointRelativeError(trackPoint: TrackPoint) {
        val logStr = "【" + trackPoint.name + "】中存在关联关系错误打点"
        Log.loge(TAG, "TRACK_VERIFY:$logStr")
        ToastUtil.showToast(logStr, 3)
    }

    fun log(content: String) {
        // Always logs at error level, whatever the content.
        Log.loge(TAG, "TRACK_VERIFY:$content")
    }
}
