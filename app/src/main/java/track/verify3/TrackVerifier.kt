/*
 * Reports outcomes of track verification tasks under the TRACK_VERIFY tag: the two result methods
 * build a message from the task id and outcome, log it at debug level on success or as an error on
 * failure, then show it as a toast.
 */
package track.verify3

import com.alibaba.wireless.util.MessageDialogUtil
import logging.AppLog

object TrackVerifier {

    /**
     * Always logs at error level, whatever the content.
     */
    fun log(content: String) {
        AppLog.errorText(
            "TRACK_VERIFY", "TRACK_VERIFY:${content}"
        )
    }

    @JvmStatic
    fun logFetchResult(taskId: String, result: Boolean) {
        val sb = StringBuilder()
        // For task 42 a successful fetch gives 埋点校验任务【42】获取成功.
        sb.append("埋点校验任务【").append(taskId).append("】")
        sb.append(if (result) "获取成功" else "获取失败")
        val content = sb.toString()
        if (result) {
            AppLog.logDebug("TRACK_VERIFY", "TRACK_VERIFY:${content}")
        } else {
            AppLog.errorText("TRACK_VERIFY", "TRACK_VERIFY:${content}")
        }
        // The toast is shown for both outcomes, not only failures.
        MessageDialogUtil.showToastSafe(0, content, false)
    }

    @JvmStatic
    fun logUploadResult(taskId: String, result: Boolean) {
        val sb = StringBuilder()
        sb.append("埋点校验任务【").append(taskId).append("】")
        sb.append(if (result) "上传成功" else "上传失败")
        val content = sb.toString()
        if (result) {
            AppLog.logDebug("TRACK_VERIFY", "TRACK_VERIFY:${content}")
        } else {
            AppLog.errorText("TRACK_VERIFY", "TRACK_VERIFY:${content}")
        }
        MessageDialogUtil.showToastSafe(0, content, false)
    }

}
