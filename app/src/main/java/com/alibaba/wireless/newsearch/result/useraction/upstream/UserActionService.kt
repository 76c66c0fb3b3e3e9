/*
 * Push service whose only working callback is onData. It decodes the bytes into a SyriBexResponse
 * with fastjson, reports whether that worked, then hands the response to the shared
 * SearchAccsMsgCenter for dispatch. The bind, send, unbind and response callbacks do nothing.
 */
package com.alibaba.wireless.newsearch.result.useraction.upstream

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.newsearch.result.useraction.model.SyriBexResponse
import com.taobao.accs.base.TaoBaseService
import com.taobao.aranger.exception.IPCException
import log.Logger
import report.ErrorReporter

/**
 * Receives pushed bytes, parses them as SyriBexResponse and hands them to SearchAccsMsgCenter.
 */
class UserActionService : TaoBaseService() {
  companion object {
    private const val TAG = "UserActionService"
  }

  @Throws(IPCException::class)
  override fun onBind(serviceId: String, errorCode: Int, extraInfo: ExtraInfo) {}

  @Throws(IPCException::class)
  override fun onSendData(serviceId: String, dataId: String, code: Int, extraInfo: ExtraInfo) {}

  @Throws(IPCException::class)
  override fun onData(serviceId: String, dataId: String, host: String, data: ByteArray, extraInfo: ExtraInfo) {
    try {
      // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
      val jsonString = String(data)
      Logger.info(TAG,"onData result = $jsonString")
      
      // 使用fastjson解析JSON
      val response = JSON.parseObject(jsonString, SyriBexResponse::class.java)
      // A null parse result is reported under the same event as a parse exception, told apart only
      // by errorMessage, and nothing is dispatched.
      if (response == null) {
        // 上报数据为空
        ErrorReporter.report("syriBexConvertError", mapOf("errorMessage" to "response is null"))
        return
      }
      // 上报接收到数据
      ErrorReporter.report(
        "syriBexDataReceived", mapOf(
          "pageSessionId" to response.pageSessionId,
          "scene" to response.scene,
          "action" to response.action,
          "insertedPosition" to response.insertPosition
        ))



      // 获取单例实例并分发响应
      SearchAccsMsgCenter.getInstance().dispatchResponse(response)
    } catch (e: Exception) {
      // Exceptions from parsing, reporting or a handler's onData all end here. They are logged and
      // reported with the exception's class name instead of being propagated.
      Logger.error(TAG, "Error parsing SyriBexResponse", e);
      ErrorReporter.report(
        "syriBexConvertError", mapOf(
          "errorMessage" to e.message,
          "errorType" to e.javaClass.simpleName
        )
      )
    }
  }

  @Throws(IPCException::class)
  override fun onUnbind(serviceId: String, errorCode: Int, extraInfo: ExtraInfo) {}

  @Throws(IPCException::class)
  override fun onResponse(serviceId: String, dataId: String, code: Int, data: ByteArray, extraInfo: ExtraInfo) {}
}
