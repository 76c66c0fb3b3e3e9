/*
 * Checks the size of a callback result against its request and logs or reports anomalies. check
 * measures the response with getRespSize, which takes a list's size or a MessageResult's data
 * count and otherwise returns 0. It logs an error when that size reaches CHECK_SIZE. When
 * getReqSize can derive a request size, check logs any excess and passes it to checkSizeSlsReport,
 * which buckets the difference into an error code for MessageSlSReportHelper.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.alibaba.wireless.im.init.msglaunch.LogHelper
import com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

class CallbackSizeCheckStrategy<T> {


    /**
     * 拿到数据里的数量
     */
    private fun getRespSize(data: T?): Int {
        var respSize = 0
        if (data != null) {
            if (data is MutableList<*>) {
                respSize = data.size
            } else if (data is MessageResult) {
                val dataList: List<Message>? = data.getData()
                dataList?.apply {
                    respSize = size
                }
            }
        }
        return respSize
    }

    /**
     * 拿到请求中的数量
     */
    private fun getReqSize(reqParam: Any?): Int {
        // -1 marks a request with no derivable size, such as a parameter that is neither a list
        // nor an Int, and check then skips the comparison.
        var reqSize = -1
        if (reqParam != null) {
            if (reqParam is MutableList<*>) {
                reqSize = reqParam.size
            } else if (reqParam is Int) {
                reqSize = reqParam
            }
        }
        return reqSize
    }

    /**
     * 进行sls上报
     */
    private fun checkSizeSlsReport(respSize: Int, reqSize: Int, monitorAPI: String) {
        // Only called when respSize > reqSize, so subSize is at least 1.
        var subSize = respSize - reqSize
        var apiErrorCode: String
        // Buckets are 1..10, 11..50, 51..99 and 100 or more. For example, 70 returned for 20
        // requested gives 50 and DATA_RESP_SIZE_OVER_50.
        if (subSize <= 10) {
            apiErrorCode = SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10
        } else if (subSize <= 50) {
            apiErrorCode = SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_50
        } else if (subSize < 100) {
            apiErrorCode = SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_100
        } else {
            apiErrorCode = SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_101
        }

        //测试默认10个以内、10-50、50-100、100以上
        //过滤掉默认最少的的数据
        if (!TextUtils.equals(apiErrorCode, SlSReportConstant.APIErrorCode.DATA_RESP_SIZE_OVER_10)) {
            MessageSlSReportHelper.checkSizeSlsReport(
                apiErrorCode,
                "respSize>reqSize:$respSize>$reqSize",
                monitorAPI
            )
        }
    }

    /**
     * 对数量进行检查
     */
    fun check(reqParam: Any?, data: T?, monitorAPI: String, monitorPoint: String) {
        val respSize = getRespSize(data)
        // Only logs and does not return, so the request comparison still runs.
        if (respSize >= CHECK_SIZE) {
            LogHelper.appendAndLogError(
                StringBuilder().append(monitorAPI)
                    .append(':')
                    .append(monitorPoint)
                    .append(":responseSize=")
                    .append(respSize), ", more than 1000", MonitorCallback.TAG
            )
        }
        //有部分接口没有请求size
        val reqSize = getReqSize(reqParam)
        if (reqParam != null && reqSize != -1) {
            if (respSize > reqSize) {
                MessageLog.e(
                    MonitorCallback.TAG,
                    "$monitorAPI:$monitorPoint:respSize>reqSize:$respSize>$reqSize"
                )
                checkSizeSlsReport(respSize, reqSize, monitorAPI)
            }
        }
    }

    companion object {
        const val CHECK_SIZE = 1000
    }
}
