/*
 * Handles the Conan check reply for `ConanReporter`. It reads needTracing and logDuration from the
 * response. On a positive answer it counts the hit, caps the duration and starts the upload with a
 * fresh retry budget.
 */
package report

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

internal class TracingCheckListener(private val reporter: ConanReporter, private val enterTime: Long,
                                    private val info: HashMap<String, String>,
                                    private val spanTags: HashMap<String, String>) : NetDataListener {
    override fun onDataArrive(result: NetResult?) {
        val needTracing: Boolean
        var logDuration: Long
        // A missing or non-POJO result is treated as a negative answer, so no upload happens.
        if (result != null && result.data is POJOResponse) {
            val pojoResponse: POJOResponse = result.data as POJOResponse
            val data = pojoResponse.data
            needTracing = data.getBooleanValue("needTracing")
            logDuration = data.getLongValue("logDuration")
            AppLog.logInfo("BaseConanReporter", " askConanIfTracing onDataArrive $data")
        } else {
            needTracing = false
            logDuration = 1000L * 60 * 5
        }
        if (needTracing) {
            // This increment is what lets `report` stop after `maxTimesCount` positive answers.
            reporter.timeCount++

            logDuration = Math.min(reporter.getMaxDuration().toDouble(), logDuration.toDouble()).toLong()
            reporter.retryCount = 0
            reporter.uploadTlogFile(enterTime, logDuration, info, spanTags)
        }
    }

    override fun onProgress(message: String?, progress: Int, total: Int) {

    }

}
