/*
 * Ability that posts an ExpandDetailEvent on the default EventBus, carrying the hosting Activity
 * and its offer key. It resolves the Activity from the runtime context, unwrapping at most one
 * ContextWrapper. It returns null on every path, whether or not an event is posted.
 */
package app.ability

import android.app.Activity
import android.content.ContextWrapper
import ability.core.Ability
import ability.core.AbilityParams
import ability.core.ResultWrapper
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility
import de.greenrobot.event.EventBus
import com.alibaba.wireless.detail_ng.event.ExpandDetailEvent

class PostDetailEventAbility : Ability<AKAbilityRuntimeContext>() {

    class Builder : AKIBuilderAbility<Any?> {
        override fun build(param: Any?): Ability<*>? {
            return PostDetailEventAbility()
        }

    }

    override fun onExecuteWithData(params: AbilityParams?, context: AKAbilityRuntimeContext, callback: AKIAbilityCallback?): ResultWrapper<*>? {

        val hostContext = context.context
        var activity: Activity? = null
        if (hostContext is Activity) {
            activity = hostContext
        } else if (hostContext is ContextWrapper) {
            if (hostContext.baseContext is Activity) {
                activity = hostContext.baseContext as Activity
            }
        }
        // A null Activity, or one that does not implement DetailContextProvider, posts nothing.
        if (activity is DetailContextProvider) {
            // Returns before offerKey is read when the provider has no detail context yet, so no
            // event is posted.
            if ((activity as DetailContextProvider).detailContext == null) {
                return null
            }
            val offerId = (activity as DetailContextProvider).detailContext.offerKey
            EventBus.getDefault().post(ExpandDetailEvent(activity, offerId))
        }
        return null
    }
}
