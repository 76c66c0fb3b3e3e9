/*
 * Resolves a View's Activity: a PageContext's Activity base context, then the context itself, then
 * ApmManager's top activity, else null.
 */
@file:JvmName("ZViewKt")

package com.alibaba.wireless.uikit

import android.app.Activity
import android.view.View
import com.alibaba.wireless.roc.component.page.PageContext
import com.taobao.application.common.ApmManager

val View.activity: Activity?
    get() {
        val context = this.context
        if (context is PageContext) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        if (context is Activity) {
            return context
        }

        // Only PageContext is unwrapped, so other context wrappers fall through to here.
        return if (ApmManager.getTopActivity() != null) {
            ApmManager.getTopActivity()
        } else null
    }
