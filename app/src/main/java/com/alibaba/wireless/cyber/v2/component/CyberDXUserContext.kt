/*
 * Extends DXUserContext so it carries a component along with weakly held Android and Cyber
 * contexts.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.taobao.android.pelrito.DXUserContext
import java.lang.ref.WeakReference

class CyberDXUserContext(
    private val contextRef: WeakReference<Context?>,
    private val cyberContextRef: WeakReference<CyberContext?>,
    val component: Component
) : DXUserContext() {
    /**
     * This returns null once the referenced Context has been collected, so callers must check for
     * null.
     */
    val context: Context?
        get() = contextRef.get()

    val cyberContext: CyberContext?
        get() = cyberContextRef.get()
}
