/*
 * Installs an over-scroll edge effect on the list when the service is created and wires its
 * release to OverScrollRetryListener, so pulling past the end can retry loading. On destroy it
 * puts back the stock RecyclerView edge effect factory.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.guess.cyberv2.view.OverScrollEdgeEffectFactory
import com.alibaba.wireless.guess.cyberv2.view.OverScrollEffect

class EdgeEffectService(): RecServiceImpl() {

    override fun createService() {
        super.createService()
        val overScrollEffect = OverScrollEffect(core!!.context)
        overScrollEffect.addListener(OverScrollRetryListener(this))
        core?.listView?.edgeEffectFactory =
            OverScrollEdgeEffectFactory(overScrollEffect)
        core?.listView?.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
    }

    override fun destroyService() {
        super.destroyService()
        core?.listView?.edgeEffectFactory = RecyclerView.EdgeEffectFactory()
    }
}
