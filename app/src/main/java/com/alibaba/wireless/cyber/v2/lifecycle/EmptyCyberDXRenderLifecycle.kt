/*
 * No-op implementation of ICyberDXRenderLifecycle with empty before and after hooks for template
 * rendering and pre-creation. Subclasses override only the hooks they need.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem

open class EmptyCyberDXRenderLifecycle(private val cyberContext: CyberContext) : ICyberDXRenderLifecycle {
    override val name: String
        get() = "EmptyCyberDXRenderLifecycle"

    override fun beforeRenderTemplate(template: DXTemplateItem?) {
    }

    /**
     * Receives the render error, performance info, extra data and elapsed time, and discards all
     * of them.
     */
    override fun afterRenderTemplate(
        template: DXTemplateItem?,
        error: DXError?,
        info: DXPerformInfo?,
        extData: Map<String, String>?,
        time: Int
    ) {
    }

    override fun beforePreCreate(template: DXTemplateItem?) {
    }

    /**
     * renderState is the only non-null result parameter among the after hooks.
     */
    override fun afterPreCreate(
        template: DXTemplateItem?,
        renderState: ViewResultState,
        error: DXError?,
        info: DXPerformInfo?,
        extData: Map<String, String>?,
        time: Int
    ) {
    }
}
