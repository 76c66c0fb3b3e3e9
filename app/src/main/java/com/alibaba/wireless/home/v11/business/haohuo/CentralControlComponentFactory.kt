/*
 * A creation callback of type (Context, CyberContext) -> INativeComponent that builds a
 * CentralControlComponent. If InstrumentAPI reports slot "1" supported, the surgeon's returned
 * object is used instead.
 */
package com.alibaba.wireless.home.v11.business.haohuo

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.home.component.centralcontrol.CentralControlComponent

object CentralControlComponentFactory : Function2<Context, CyberContext, INativeComponent> {
    private val surgeonFlag: ISurgeon? = null

    override fun invoke(context: Context, cyberContext: CyberContext): INativeComponent {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, context, cyberContext)) as INativeComponent
        } else {
            // A new component is created on every invocation.
            CentralControlComponent(context, cyberContext)
        }
    }
}
