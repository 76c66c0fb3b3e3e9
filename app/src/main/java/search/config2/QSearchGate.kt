/*
 * Fetches a remote switch for the Q search entry and keeps the result in two atomics: whether the
 * entry is on, and the integer entry code. requestEntry sends a new request on every call. The
 * listener updates the atomics when the response arrives, and clearRequesting and resetEntryCode
 * set them back to off and 0.
 */
package search.config2

import com.alibaba.fastjson.JSONObject
import android.text.TextUtils
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newsearch.result.exp.QSearchExpRequest
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

object QSearchGate {
  internal class QSearchListener : IRemoteBaseListener {
      /**
       * Errors turn the entry off but leave the code as it was.
       */
      override fun onError(i: Int, mtopResponse: MtopResponse, o: Any) {
          requesting.set(false)
      }

      override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
          var entryValue: String? = null
          // Only a 200 response carrying a POJOResponse with data is read; otherwise both atomics
          // stay unchanged.
          if (baseOutDo?.data == null || mtopResponse?.responseCode != 200 || baseOutDo !is POJOResponse) {
              return
          }
          try {
              // The value is read from zeusResult.params.ai_search_entry, and a missing level
              // leaves it null.
              val jsonResult: JSONObject? = baseOutDo.data.getJSONObject("zeusResult")
              if (jsonResult != null) {
                  val params: JSONObject? = jsonResult.getJSONObject("params")
                  if (params != null) {
                      entryValue = params.getString("ai_search_entry")
                  }
              }
              //有值走接口数据
              if (!TextUtils.isEmpty(entryValue)) {
                  // A non-empty value other than "0" turns the entry on and its integer is kept,
                  // e.g. "3" gives on and code 3. A non-numeric value sets the flag, then parseInt
                  // throws, leaving the code unchanged.
                  val open = entryValue != "0"
                  requesting.set(open)
                  entryCode.set(Integer.parseInt(entryValue ?: "0"))
              } else { //配置为空
                  // An empty value turns the entry off but keeps the previous code.
                  requesting.set(false)
              }
          } catch (e: Exception) {
              // 解析失败时保持原状态
          }
      }

      override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any) {
          requesting.set(false)
      }
  }

        private val requesting: AtomicBoolean = AtomicBoolean(false)
        private val entryCode: AtomicInteger = AtomicInteger(0)

        fun requestEntry() {
            val request = QSearchExpRequest()
            MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication()), request
            ).registerListener(
                QSearchListener()
            ).startRequest(POJOResponse::class.java)
        }

        val isRequesting: Boolean
            get() {
                return requesting.get()
            }

        fun clearRequesting() {
            requesting.set(false)
        }

        fun resetEntryCode() {
            entryCode.set(0)
        }
}
