/*
 * Ability that posts a ComponentExpandEvent on the default EventBus for a component of the current
 * detail offer, then answers through the callback. onExecuteWithData reads componentName and
 * animated from params and resolves the hosting Activity. It posts only when the name is non-empty
 * and the Activity supplies a non-null detail context.
 */
package app.ability

import android.app.Activity
import android.content.ContextWrapper
import android.text.TextUtils
import ability.core.Ability
import ability.core.AbilityParams
import ability.core.JsonResult
import ability.core.PlainJsonResult
import ability.core.ResultWrapper
import com.alibaba.wireless.cbumessage.ability.event.WorkerActionRunnable
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.util.Handler_
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import de.greenrobot.event.EventBus
import events.ComponentExpandEvent

/**
 * 发送底部浮窗容器的组件事件
 */
class PostComponentEventAbility : Ability<AKAbilityRuntimeContext>() {

    class Builder : AKIBuilderAbility<Any?> {
        override fun build(param: Any?): Ability<*>? {
            return PostComponentEventAbility()
        }

    }

    override fun onExecuteWithData(
        params: AbilityParams?,
        context: AKAbilityRuntimeContext,
        callback: AKIAbilityCallback?
    ): ResultWrapper<*> {
        val componentName = params?.getString("componentName")
        // Null params, or any result other than true, gives false.
        val animated = params?.getBoolean("animated") == true
        val hostContext = context.context
        var activity: Activity? = null
        if (hostContext is Activity) {
            activity = hostContext
        } else if (hostContext is ContextWrapper) {
            if (hostContext.baseContext is Activity) {
                activity = hostContext.baseContext as Activity
            }
        }
        // A null or empty name skips the event, but the callback below is still scheduled.
        if (!TextUtils.isEmpty(componentName)) {
            if (activity is DetailContextProvider) {
                val detailContext = (activity as DetailContextProvider).detailContext
                if (detailContext != null) {
                    val offerId = detailContext.offerKey
                    EventBus.getDefault()
                        .post(ComponentExpandEvent(activity, offerId, componentName, animated))
                }
            }

        }
        if (callback != null) {
            // The callback runs 100 ms later on the handler, after this method has already
            // returned PlainJsonResult.
            Handler_.getHandler().postDelayed(WorkerActionRunnable(1, callback), 100L)
            return PlainJsonResult()
        } else {
            // Without a callback, an empty JsonResult is returned at once.
            return JsonResult()
        }

    }
}
