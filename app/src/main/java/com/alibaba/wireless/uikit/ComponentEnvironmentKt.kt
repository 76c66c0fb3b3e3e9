/*
 * Finds the Environment serving a RocUIComponent by resolving an Activity from the component's
 * context and reading its env when that Activity implements IEnvProvider; otherwise the result is
 * null.
 */
package com.alibaba.wireless.uikit

import android.app.Activity
import android.content.Context

import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.uikit.activity.IEnvProvider
import com.taobao.application.common.ApmFacade

fun <T : ComponentData?> RocUIComponent<T>.findEnvironment(): Environment? {
    var activity: Activity? = null
    // A PageContext whose base context is an Activity takes priority over every other source.
    if (this.mContext is PageContext) {
        val baseContext: Context = (this.mContext as PageContext).baseContext
        if (baseContext is Activity) {
            activity = baseContext as Activity?
        }
    }
    // Fallback order is the component's own context if it is an Activity, then ApmFacade's top
    // activity.
    return if (activity == null) {
        if (this.mContext is Activity) {
            activity = (this.mContext as Activity?)!!
        } else {
            activity = ApmFacade.getTopActivity()
        }
        if (activity is IEnvProvider) {
            return (activity as IEnvProvider).env
        }
        null
    } else {
        if (activity is IEnvProvider) (activity as IEnvProvider?)!!.env else null
    }
}
