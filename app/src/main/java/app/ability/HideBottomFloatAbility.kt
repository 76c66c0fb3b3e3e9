/*
 * Ability that, when run from a detail page, hides the bottom float area and resets the detail
 * context's page index to 0. The Builder makes a new instance on each build call.
 * onExecuteWithData resolves the hosting Activity and acts only on a DetailActivity. It ignores
 * params and callback and always returns an empty JsonResult.
 */
package app.ability

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import ability.core.Ability
import ability.core.AbilityParams
import ability.core.JsonResult
import ability.core.ResultWrapper
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.DetailActivity
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKIAbilityCallback
import com.taobao.android.abilitykit.AKIBuilderAbility

/**
 * 底部浮窗容器的隐藏
 */
class HideBottomFloatAbility : Ability<AKAbilityRuntimeContext>() {

    class Builder : AKIBuilderAbility<Any?> {
        override fun build(param: Any?): Ability<*>? {
            return HideBottomFloatAbility()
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
        if (activity is DetailActivity) {
            val bottomFloatArea = activity.findViewById<View>(R.id.bottom_float_area)
            bottomFloatArea?.visibility = View.GONE
            // This runs even when the view lookup returns null, because it depends only on
            // detailContext being non-null.
            activity.detailContext?.pageIndex = 0
        }
        return JsonResult()
    }
}
