/*
 * Renders a white error page for a pop layer, centering a TBErrorView with a title, a subtitle and
 * one left button. Clicking that button finds the pop wrapper registered for the ability context's
 * Android context and dismisses it.
 */
package com.taobao.android.tbabilitykit.zenlarex.pop.render

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.presenter.PopPresenter
import com.taobao.uikit.extend.component.TBErrorView

import com.taobao.android.abilitykit.ability.pop.model.AKPopParams as PopParams

open class PopErrorView<PARAMS: PopParams>(context: Context, abilityContext: AKAbilityRuntimeContext, pageParams: PARAMS): RelativeLayout(context) {



    init{
        // The init block forwards the constructor arguments to the private init, so the view is
        // fully built as soon as it is constructed.
        init(context, abilityContext, pageParams)
    }
    private fun init(context: Context, abilityContext: AKAbilityRuntimeContext, pageParams: PARAMS){
        setBackgroundColor(Color.WHITE)
        var errorView = TBErrorView(context)
        errorView.setTitle("好像出问题了")
        errorView.setSubTitle("建议您关闭重新试下")
        errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, "我知道了", CloseClickListener(abilityContext))
        // Hides the right button so only the left close button shows.
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE)
        var params: LayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // WRAP_CONTENT together with CENTER_IN_PARENT keeps the error view at its natural size in
        // the middle of the white layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(errorView, params)
    }

    class CloseClickListener(val abilityContext: AKAbilityRuntimeContext): View.OnClickListener{
        override fun onClick(p0: View) {
            // 关闭当前上下文对应的弹层
            val contextWrapper = PopPresenter.ContextRegistry.get(abilityContext.context)
            // The wrapper is looked up from the registry at click time, not at construction, and
            // dismiss is called with null.
            contextWrapper.dismiss(null)
        }

    }
}
