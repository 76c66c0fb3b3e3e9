/*
 * Resolves the Activity behind a RocUIComponent by checking, in order, a PageContext's Activity
 * base context, then the context itself, then ApmManager's top activity. The environment property
 * is non-null only when that Activity implements IEnvProvider.
 */
package com.alibaba.wireless.uikit

import android.app.Activity
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.uikit.activity.IEnvProvider
import com.taobao.application.common.ApmManager

val <T : ComponentData> RocUIComponent<T>.activity: Activity?
    get() {
        val context = mContext
        if (context is PageContext) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        if (context is Activity) {
            return context
        }

        // Any other wrapper context, or a non-Activity context, reaches this fallback.
        return if (ApmManager.getTopActivity() != null) {
            ApmManager.getTopActivity()
        } else null
    }


val <T : ComponentData> RocUIComponent<T>.environment: Environment?
    get() {
        return (activity as? IEnvProvider)?.env
    }
