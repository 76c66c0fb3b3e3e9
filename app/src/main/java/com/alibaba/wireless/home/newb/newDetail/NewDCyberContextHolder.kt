/*
 * Holds one CyberContext for the "newDetail" list. The context is built lazily on first read of
 * cyberContext and reused after that. clear drops it, so the next read builds a new one and
 * registers the renderer again.
 */
package com.alibaba.wireless.home.newb.newDetail

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext

object NewDCyberContextHolder {

    private var cachedCyberContext: CyberContext? = null

    val cyberContext: CyberContext
        get() {
            var context = cachedCyberContext
            if (context == null) {
                context = createCyberContext()
                cachedCyberContext = context
            }
            return context
        }

    private fun createCyberContext(): CyberContext {
        val context = CyberContext("newDetail", "newDetail_list")
        val templateId = 9172818250558414931L
        // The ability builder is registered with the shared dxRenderer each time a context is
        // created, which happens again after every clear().
        ComponentRenderer.dxRenderer.register("newDetail", "newDetail_list", templateId, MainPurchaseNewdAbilityAbility.Builder())
        return context
    }

    fun clear() {
        cachedCyberContext = null
    }
}
