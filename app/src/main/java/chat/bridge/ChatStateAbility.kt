/*
 * Reports the chat screen's current state to the caller through the callback's "onComplete" event.
 * It gets the ChatUserContext from the UI runtime context and reads two things from it: the
 * ChatController held by the screen reference and the chat data store. From these it builds a
 * JSONObject with session and offer ids, the request flag, the page type, the URL parameters and
 * the last request parameters. The state goes out only through the callback, and the returned
 * JsonResult is always empty. If the user context has another type or the controller is gone, the
 * callback never fires.
 */
package chat.bridge

import ability.core.Ability
import ability.core.AbilityParams
import ability.core.JsonResult
import ability.core.ResultWrapper
import app.chatscene.ChatController
import app.chatscene.ChatUserContext
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.pelrito.DXUserContext
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext

/**
 * 聊天界面相关场景: 获取聊天界面状态,如当前会话,发起聊天接口请求等状态
 */
class ChatStateAbility : Ability<Any?>() {

    class Factory : AKIBuilderAbility<Any> {
        override fun build(args: Any?): Ability<Any?> {
            return ChatStateAbility()
        }
    }

    override fun onExecuteWithData(
        params: AbilityParams,
        context: AKAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): ResultWrapper<*> {
        val dxcontext = context as DXUIAbilityRuntimeContext
        val userContext: DXUserContext? = dxcontext.dxRootViewRuntimeContext.userContext
        if (userContext is ChatUserContext) {
            val screen: ChatController? = userContext.screenRef.get()
            val store = userContext.chatData
            if (screen != null) {
                val result = JSONObject()
                val jsonResult = JsonResult(result)
               
                // session id
                store.param?.let {
                    // These keys are added only when the chat data holds params; otherwise they
                    // are left out of the result.
                    result.put("chatSessionId", store.param.chatSessionId)
                    result.put("offerId", store.param.offerId)
                }

                // 当前是否发起请求
                var pageType: String? = ""
                // Concatenating with "" sends the flag as the string "true" or "false", not as a
                // boolean.
                result.put("isRequesting", "" + screen.requesting)

                // 当前页面类型
                if(screen.context is AiInOneActivity){
                    // pageType keeps its initial "" unless the screen's context is
                    // AiInOneActivity.
                    pageType = (screen.context as AiInOneActivity).getCurrentPageType()
                }
                result.put("currentPageType", pageType)

                // fastjson's JSON.toJSON turns the bean into JSON structures, so it nests as an
                // object instead of a quoted string.
                val urlInfo = JSON.toJSON(screen.chatParam)
                result.put("urlParam", urlInfo)

                val requestInfo = JSON.toJSON(screen.currentRequest)
                result.put("lastRequestParams", requestInfo)

               
                // This is the only place the state is delivered; the value returned below carries
                // nothing.
                callback.callback<Any?>("onComplete",jsonResult)
            }
        }
        return JsonResult()
    }
}
