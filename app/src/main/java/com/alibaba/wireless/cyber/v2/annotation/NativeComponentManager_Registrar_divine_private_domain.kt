/*
 * Registers two native component factories with NativeComponentManager under biz
 * roc_default_pelrito_engine and dxProType default: template type moments_filter maps to
 * FilterComponent, dynamic_tab to MomentsCyberTabPager. Each factory lambda receives the Android
 * Context and the CyberContext and constructs a new instance on every invocation.
 */
package com.alibaba.wireless.cyber.v2.annotation

import android.content.Context
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.privatedomain.moments.cyberv2.FilterComponent
import com.alibaba.wireless.privatedomain.moments.cyberv2.MomentsCyberTabPager

fun registerAllNativeComponents_divine_private_domain() {
    val biz = "roc_default_pelrito_engine"
    val dxProType = "default"
    val templateType = "moments_filter"
    NativeComponentManager.register(biz, dxProType, templateType) { context: Context, cyberContext: CyberContext->
        return@register FilterComponent(context,cyberContext)
    }
    val dxProType0 = "default"
    val templateType0 = "dynamic_tab"
    NativeComponentManager.register(biz, dxProType0, templateType0) { context, cyberContext ->
        return@register MomentsCyberTabPager(context,cyberContext)
    }
}
