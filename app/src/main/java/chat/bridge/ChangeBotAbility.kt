/*
 * Switches the chat screen to another bot when both a bot code and a URL are passed in. The
 * Factory builds a new ability for each request. onExecuteWithData goes from the UI runtime
 * context to its ChatUserContext and then to the ChatController held by the screen reference. It
 * asks the hosting AiInOneActivity to change bot and clears the message adapter. It returns an
 * empty JsonResult and does not use the callback.
 */
package chat.bridge

import ability.core.Ability
import ability.core.AbilityParams
import ability.core.JsonResult
import ability.core.ResultWrapper
import app.chatscene.ChatController
import app.chatscene.ChatUserContext
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.pelrito.DXUserContext
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext

/**
 * 聊天界面相关场景: 处理根据机器人切换聊天界面
 */
class ChangeBotAbility : Ability<Any?>() {

    /**
     * The ability kit calls this builder to get an instance; args are ignored.
     */
    class Factory : AKIBuilderAbility<Any> {
        override fun build(args: Any?): Ability<Any?> {
            return ChangeBotAbility()
        }
    }

    override fun onExecuteWithData(
        params: AbilityParams,
        context: AKAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): ResultWrapper<*> {
        val botCode: String? = params.getString("botCode")
        val href: String? = params.getString("url")
        // If either value is null or empty, nothing happens and an empty result is still returned.
        if (!botCode.isNullOrEmpty() && !href.isNullOrEmpty()) {
            // The cast expects a UI runtime context; any other context type throws
            // ClassCastException here.
            val dxcontext = context as DXUIAbilityRuntimeContext
            val userContext: DXUserContext? = dxcontext.dxRootViewRuntimeContext?.userContext
            if (userContext is ChatUserContext) {
                val controller: ChatController? = userContext.screenRef.get()
                if (controller != null) {
                    (controller.context as? AiInOneActivity)?.changeBot(botCode, href)
                    // The adapter is cleared whenever a controller exists, even when its context
                    // is not AiInOneActivity and no bot change took place.
                    controller.adapter?.clear()
                }
            }
        }
        return JsonResult()
    }
}
