/*
 * Declares the callbacks a view-side observer receives for a template, its components and its
 * data. They cover template download and render outcomes, component data updates, and ranges of
 * data set, added, removed or changed, some with a hasMore flag. They also cover item views being
 * created, bound, attached and detached. Extending View.OnAttachStateChangeListener means an
 * implementer can also be registered directly on a View.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import android.view.View
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

interface ICyberViewLifecycle : View.OnAttachStateChangeListener {

    val name: String

    // template lifecycle
    fun onTemplateDownloadSucceed(template: Template?)
    fun onTemplateDownloadFailed(template: Template?)
    fun onRenderTemplateStarted(template: Template?)
    fun onRenderTemplateFinished(template: Template?, result: ViewResultState?)

    // render lifecycle
    fun onUpdateComponentDataStarted(component: Component)
    fun onUpdateComponentDataFinished(component: Component)

    // data lifecycle
    fun onSetData(startPosition: Int, count: Int)
    fun onAddData(startPosition: Int, count: Int, start: Int, hasMore: Boolean)
    fun onRemoveData(startPosition: Int, count: Int, start: Int, hasMore: Boolean)
    fun onChangeData(startPosition: Int, count: Int)
    /**
     * This overload reports a second start and count pair plus hasMore alongside the changed
     * range.
     */
    fun onChangeData(startPosition: Int, count: Int, start: Int, count2: Int, hasMore: Boolean)

    // event lifecycle
    fun onItemViewCreated(name: String, type: String?, result: ViewResultState?)
    fun onItemViewBind(name: String, view: View, data: Any, position: Int)
    fun onItemViewAttachedToWindow(name: String, view: View, data: Any?, position: Int)
    fun onItemViewDetachedFromWindow(name: String, view: View, data: Any?, position: Int)

}
