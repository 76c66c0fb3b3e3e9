/*
 * Refreshes one tab inside the chat screen's group card controllers, using the instanceId and
 * selectTabId params. It finds the ChatController through the ChatUserContext. It then tries
 * groupControllers from the highest key down to zero and stops at the first controller whose
 * refreshTabChild returns true. A missing context, a missing controller or either id being empty
 * ends the call with no effect. Every path returns an empty JsonResult.
 */
package chat.bridge

import ability.core.Ability
import ability.core.AbilityParams
import ability.core.JsonResult
import ability.core.ResultWrapper
import app.chatscene.ChatController
import app.chatscene.ChatUserContext
import com.alibaba.wireless.melvitro.manager.GroupCardController
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext

class RefreshTabAbility : Ability<Any?>() {
    class Factory : AKIBuilderAbility<Any> {
        override fun build(args: Any?): Ability<Any?> {
            return RefreshTabAbility()
        }
    }

    override fun onExecuteWithData(
        params: AbilityParams,
        context: AKAbilityRuntimeContext,
        callback: AKIAbilityCallback
    ): ResultWrapper<*> {
        val dxContext = context as DXUIAbilityRuntimeContext
        val data = params.params
        val userContext = dxContext.dxRootViewRuntimeContext.userContext
        if (userContext !is ChatUserContext) {
            return JsonResult()
        }
        // Returns early when the screen reference no longer holds a controller.
        val controller: ChatController = userContext.screenRef.get() ?: return JsonResult()
        val siteId: String? = data.getString("instanceId")
        val groupName: String? = data.getString("selectTabId")
        // Both ids must be non-empty, or no group is touched.
        if (!siteId.isNullOrEmpty() && !groupName.isNullOrEmpty()) {
            controller.groupControllers.let {
                // maxOrNull gives null for an empty map, so nothing is scanned. With keys {0, 1,
                // 2}, the groups are tried in the order 2, 1, 0.
                it.keys.maxOrNull()?.let { key ->
                    // Walk the groups from the highest index down until one of them refreshes the tab
                    for (i in key downTo 0) {
                        val controllers: GroupCardController? = it.getValue(i)
                        // A null controller or a false result moves on to the next lower key.
                        if (controllers?.refreshTabChild(siteId, groupName) == true) {
                            break
                        }
                    }
                }
            }
        }
        return JsonResult()
    }
}
