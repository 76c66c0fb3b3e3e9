/*
 * Decides whether AI search is on. An aiSearch intent flag, when present, wins. Otherwise any
 * channel other than wapmarket turns it off, and wapmarket defers to a remote check. That check's
 * listener stores its answer in an atomic flag and posts it to a LiveData. readIntentChannel
 * should run before isAiSearchEnabled is read, and onEnterSearch or isAiSearchAllowed sends the
 * check at most once per process.
 */
package search.config2

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.aisearch.AiSearchUtils
import app.share.intent.ShareKeywordParser
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newsearch.result.exp.AISearchInputExpRequest
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import java.util.concurrent.atomic.AtomicBoolean
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

object AppConfig {
  internal class AiSearchChecker : IRemoteBaseListener {
      override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
          // Only a 200 response carrying a POJOResponse with data is read; anything else leaves
          // the flag as it was.
          if (baseOutDo?.data == null || mtopResponse?.responseCode != 200 || baseOutDo !is POJOResponse) {
              return
          }
          try {
              // zeusResult holds a JSON string, so it is parsed a second time.
              val resultStr: String? = baseOutDo.data.getString("zeusResult")
              if (resultStr != null) {
                  val jsonResult = JSON.parseObject(resultStr)
                  val value = jsonResult.getString("app_ai_search")
                  //有值走接口数据
                  if (!TextUtils.isEmpty(value)) {
                      // Any non-empty value other than "0" turns AI search on, e.g. "1" or "2"; an
                      // empty or missing value turns it off.
                      val open: Boolean = value != "0"
                      requesting.set(open)
                      // postValue hands the result to observers on the main thread from whatever
                      // thread runs this callback.
                      aiSearchLive.postValue(open)
                  } else {
                      requesting.set(false)
                      aiSearchLive.postValue(false)
                  }
              }
          } catch (e: Exception) {
              // 解析失败时保持原状态
          }
      }

      override fun onError(i: Int, mtopResponse: MtopResponse, o: Any) {
         // A failed request reports AI search as off. requested stays true, so onEnterSearch will
         // not send it again.
         requesting.set(false)
      }

      override fun onSystemError(i: Int, mtopResponse: MtopResponse, o: Any) {
         requesting.set(false)
      }
  }

    /**
     * Holds the remote answer, so it is false until a successful check says otherwise.
     */
    private val requesting: AtomicBoolean = AtomicBoolean(false)

      private val requested: AtomicBoolean = AtomicBoolean(false)

      private val aiSearchLive: MutableLiveData<Boolean> = MutableLiveData()

      /**
       * Null means the intent had no usable aiSearch extra, so the channel and remote check
       * decide.
       */
      private var cachedIntentFlag: Boolean? = null

      private var channel: String? = null

      val isAiSearchEnabled: Boolean
          get() {
              val cachedFlag = cachedIntentFlag
              if (cachedFlag != null) {
                  return cachedFlag
              }
              val ch = channel
              // A null, empty or wapmarket channel falls through to the remote answer; e.g.
              // wapfactory returns false.
              if (ch != null && ch.isNotEmpty() && channel != "wapmarket") {
                  return false
              }
              return isRequesting
          }

      val isRequesting: Boolean
          get() {
              return requesting.get()
          }

      val aiSearchLiveData: LiveData<Boolean>
          get() {
              return aiSearchLive
          }

      fun readIntentChannel(intent: Intent?) {
          val flagValue: String? = try {
              intent?.getStringExtra("aiSearch")
          } catch (e: Throwable) {
              null
          }
          // An empty or missing extra clears the cached flag so the channel decides.
          cachedIntentFlag =
              if (flagValue != null && flagValue.isNotEmpty()) AiSearchUtils.isTrueValue(
                  flagValue
              ) else null

          val ch: String? = try {
              if (intent != null) ShareKeywordParser.getIntentExtra(
                  intent, "verticalProductFlag"
              ) else null
          } catch (e: Throwable) {
              null
          }
          // Without a verticalProductFlag, sceneName factory maps to wapfactory, industry to
          // wapindustry, and anything else, including a null intent, to wapmarket, so after this
          // call channel is never empty.
          channel = if (ch == null || ch.isEmpty()) {
              val sceneName: String? = try {
                  if (intent != null) ShareKeywordParser.getIntentExtra(
                      intent,
                      "sceneName"
                  ) else null
              } catch (e: Throwable) {
                  null
              }

              if (sceneName == "factory") {
                  "wapfactory"
              } else {
                  if (sceneName == "industry") "wapindustry" else "wapmarket"
              }
          } else ch
      }

    /**
     * Entering search sends the AI search check once per process, so its answer is there by the
     * time a page asks isAiSearchEnabled.
     */
    fun onEnterSearch() {
        // compareAndSet lets only the first caller across threads send the request.
        if (requested.compareAndSet(false, true)) {
            requestAiSearch()
        }
    }

    fun requestAiSearch() {
        val request = AISearchInputExpRequest()
        MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()), request
        ).registerListener(
            AiSearchChecker()
        ).startRequest(POJOResponse::class.java)
    }

      /**
       * Applies the same order as isAiSearchEnabled but to the passed flag and channel. On
       * reaching the remote step, it also sends the check if nothing has been sent yet, returning
       * the current answer without waiting.
       */
      fun isAiSearchAllowed(aiSearchFlag: String?, channel: String?): Boolean {
          if (aiSearchFlag != null && aiSearchFlag.isNotEmpty()) {
              return AiSearchUtils.isTrueValue(aiSearchFlag)
          }
          if (channel != null && channel.isNotEmpty() && channel != "wapmarket") {
              return false
          }
          if (requested.compareAndSet(false, true)) {
              requestAiSearch()
          }
          return isRequesting
    }
}
