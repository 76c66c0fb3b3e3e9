/*
 * Gives every item-view, template-render, component-update, data-change and attach or detach
 * callback of the view lifecycle an empty body, so subclasses override only the hooks they need.
 * It holds no state, so calling these in any order has no effect.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

open class EmptyCyberViewLifecycle(private val cyberContext: CyberContext) : ICyberViewLifecycle {
    override val name: String
        get() = "EmptyCyberViewLifecycle"

    /**
     * viewType and result are nullable, so an override must accept a creation reported without
     * either.
     */
    override fun onItemViewCreated(id: String, viewType: String?, result: ViewResultState?) {
    }

    override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
    }

    override fun onItemViewAttachedToWindow(id: String, itemView: View, data: Any?, position: Int) {
    }

    override fun onItemViewDetachedFromWindow(id: String, itemView: View, data: Any?, position: Int) {
    }

    override fun onRenderTemplateStarted(template: Template?) {
    }

    override fun onRenderTemplateFinished(template: Template?, result: ViewResultState?) {
    }

    override fun onUpdateComponentDataStarted(component: Component) {
    }

    override fun onUpdateComponentDataFinished(component: Component) {
    }

    override fun onTemplateDownloadSucceed(template: Template?) {
    }

    override fun onTemplateDownloadFailed(template: Template?) {
    }

    override fun onSetData(containerId: Int, containerType: Int) {
    }

    override fun onChangeData(position: Int, itemCount: Int) {
    }

    /**
     * This five-argument onChangeData adds a change type, a second start and a refresh flag to the
     * two-Int form; overriding one overload does not cover the other.
     */
    override fun onChangeData(start: Int, end: Int, changeType: Int, start2: Int, refresh: Boolean) {
    }

    override fun onRemoveData(position: Int, itemCount: Int, totalCount: Int, refresh: Boolean) {
    }

    override fun onAddData(position: Int, itemCount: Int, totalCount: Int, refresh: Boolean) {
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

}
