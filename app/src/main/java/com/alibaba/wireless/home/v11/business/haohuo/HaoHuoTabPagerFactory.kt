/*
 * A creation callback that supplies the sub-tab pager component for the Cyber renderer. When the
 * CyberContext's fragment is a V11HaoHuoFragment, that fragment's getHaohuoTabPager provides the
 * pager. Otherwise a standalone V11HaoHuoTabPager is built and the mismatch is logged.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import android.content.Context
import logging.AppLogger
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.home.v11.business.adapter.V11HaoHuoTabPager

object HaoHuoTabPagerFactory : Function2<Context, CyberContext, INativeComponent> {
    private val surgeonFlag: ISurgeon? = null

    override fun invoke(context: Context, cyberContext: CyberContext): INativeComponent {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, context, cyberContext)) as INativeComponent
        } else if (cyberContext.fragment is V11HaoHuoFragment) {
            var fragment: V11HaoHuoFragment = cyberContext.fragment as V11HaoHuoFragment
            // Whatever the fragment returns is used as is, so the fragment decides whether a pager
            // is created or reused.
            fragment.getHaohuoTabPager(context, cyberContext)
        } else {
            AppLogger.log("HaoHuoFragmentV2", "cyberContext.fragment is not HaoHuoFragmentV2")
            // The fallback pager is created on each call without any link to a V11HaoHuoFragment.
            V11HaoHuoTabPager(context, cyberContext)
        }
    }
}
