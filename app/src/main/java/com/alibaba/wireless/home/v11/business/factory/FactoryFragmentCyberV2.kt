/*
 * Fragment for a home tab that reports tab index 1. When the page disappears while it is really on
 * screen, or when forced, it records a page-state event through FactoryAgentConfig and then runs
 * the base class handling. Each member first asks InstrumentAPI whether its surgeon slot is
 * supported. If it is, the member forwards its arguments to the surgeon and returns that result
 * instead of running its own body.
 */
package com.alibaba.wireless.home.v11.business.factory

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.home.cyberv2.HomeBaseTabCyberFragment
import com.alibaba.wireless.home.findfactory.FactoryAgentConfig

class FactoryFragmentCyberV2 : HomeBaseTabCyberFragment() {
    override val position: Int
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Int
            } else {
                1
            }
        }

    override fun onPageDisAppear(force: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, java.lang.Boolean.valueOf(force)))
            return
        }
        // Tracking happens only when forced or when the fragment is user-visible, not hidden and
        // has a visible parent. A tab that never reached the screen logs nothing unless forced.
        if (force || (getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                FactoryAgentConfig.trackPageState("FactoryFragmentCyberV2")
            }
        }
        // The base class disappear handling runs on every path except the surgeon dispatch, and
        // always after any tracking.
        super.onPageDisAppear(force)
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun newInstance(): FactoryFragmentCyberV2 {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as FactoryFragmentCyberV2
            } else {
                FactoryFragmentCyberV2()
            }
        }
    }
}
