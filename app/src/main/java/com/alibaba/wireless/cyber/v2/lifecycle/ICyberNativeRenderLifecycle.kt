/*
 * Declares before and after hooks around native template rendering and component data updates;
 * each after call adds a nullable state and a Long named api.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

interface ICyberNativeRenderLifecycle {

    val name: String

    fun beforeRenderTemplate(result: Template?)

    fun afterRenderTemplate(result: Template?, state: ViewResultState?, api: Long)

    fun beforeUpdateData(component: Component)

    fun afterUpdateData(component: Component, state: ViewResultState?, api: Long)
}
