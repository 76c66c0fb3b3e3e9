/*
 * Deprecated callbacks for a native component that receive component updates and a destroy notice;
 * the annotation points to INativeComponent2.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

@Deprecated("使用INativeComponent2")
interface INativeComponent {
    fun onUpdate(context: Context, cyberContext: CyberContext, component: Component)

    fun onDestroy(context: Context, cyberContext: CyberContext)
}
