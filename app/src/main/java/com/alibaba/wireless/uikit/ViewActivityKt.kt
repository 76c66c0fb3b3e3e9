/*
 * Resolves the Activity behind a View: a PageContext's Activity base context first, then the
 * View's own context if it is an Activity, otherwise ApmFacade's top activity.
 */
package com.alibaba.wireless.uikit

import android.app.Activity
import android.content.Context
import android.view.View

import com.alibaba.wireless.roc.component.page.PageContext
import com.taobao.application.common.ApmFacade

fun View.findActivity(): Activity? {
    if (this.getContext() is PageContext) {
        val baseContext: Context = (this.getContext() as PageContext).getBaseContext()
        if (baseContext is Activity) {
            return baseContext
        }
    }
    return if (this.getContext() is Activity) {
        this.getContext() as Activity
    } else ApmFacade.getTopActivity()
}
