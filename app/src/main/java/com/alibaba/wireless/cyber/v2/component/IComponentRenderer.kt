/*
 * Contract for turning a Component into a view of type T: renderData builds a view from data,
 * renderTemplate builds one from a possibly null Template, and updateData rebinds a component onto
 * an existing view.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

interface IComponentRenderer<T : View> {
    fun renderData(context: Context, cyberContext: CyberContext, component: Component): ViewResult<T>

    fun renderTemplate(
        context: Context,
        cyberContext: CyberContext,
        template: Template?
    ): ViewResult<T>

    fun updateData(
        context: Context,
        cyberContext: CyberContext,
        component: Component,
        view: T
    )
}
