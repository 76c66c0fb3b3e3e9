/*
 * Reports template failures from the Cyber/DinamicX render pipeline through ErrorReporter while
 * the list is attached. attachList registers two observers on the binding's cyberContext
 * lifecycle: one for DX render and pre-create callbacks, and one for view-lifecycle template
 * download failures. detachList unregisters the same two instances. Every report uses code 50006
 * and includes the template's string form, or an empty string when the item is null.
 */
package com.alibaba.wireless.newdetailv3.feature

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.CyberViewLifecycle
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberDXRenderLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import monitor.ErrorReporter

class CyberRenderFeature(private val binding: ListBinding) : IListFeature {
    /**
     * Both observers are created once per feature, so detachList removes exactly the instances
     * that attachList registered.
     */
    private val viewLifecycle = CyberViewLifecycleObserver(binding.cyberContext)
    private val renderLifecycle = CyberDXRenderObserver()

    override fun attachList(view: RecyclerView) {
        binding.cyberContext.lifecycle.dxRenderLifecycle.registerObserver(
            renderLifecycle
        )
        binding.cyberContext.lifecycle.viewLifecycle.registerObserver(
            viewLifecycle
        )
    }

    override fun detachList() {
        super.detachList()
        binding.cyberContext.lifecycle.dxRenderLifecycle.unregisterObserver(
            renderLifecycle
        )
        binding.cyberContext.lifecycle.viewLifecycle.unregisterObserver(
            viewLifecycle
        )
    }

    private inner class CyberDXRenderObserver : ICyberDXRenderLifecycle {

        override fun afterRenderTemplate(
            item: DXTemplateItem?,
            error: DXError?,
            performInfo: DXPerformInfo?,
            extras: Map<String, String>?,
            flag: Int
        ) {
            // Reports only when an error exists and carries at least one info entry. A null error,
            // a null list or an empty list all make the check false, and nothing is sent.
            if (error?.dxErrorInfoList?.isNotEmpty() == true) {
                ErrorReporter.report(
                    50006,
                    "render template fail",
                    mapOf(
                        "template" to (item?.toString() ?: ""),
                        "dxError" to (error.toString())
                    )
                )
            }
        }

        override fun afterPreCreate(
            item: DXTemplateItem?,
            renderState: ViewResultState,
            error: DXError?,
            performInfo: DXPerformInfo?,
            extras: Map<String, String>?,
            flag: Int
        ) {
            // Uses the same check as afterRenderTemplate but a different message, so pre-create
            // failures can be told apart from render failures in the reports.
            if (error?.dxErrorInfoList?.isNotEmpty() == true) {
                ErrorReporter.report(
                    50006,
                    "afterPreCreate template fail",
                    mapOf(
                        "template" to (item?.toString() ?: ""),
                        "dxError" to (error.toString())
                    )
                )
            }
        }

        /**
         * The before-callbacks are deliberate no-ops; only the after-callbacks inspect errors.
         */
        override fun beforePreCreate(item: DXTemplateItem?) {
        }

        override fun beforeRenderTemplate(item: DXTemplateItem?) {
        }

        override val name: String
            get() = "CyberRenderObserverFeature"
    }

    private inner class CyberViewLifecycleObserver(context: CyberContext) :
        CyberViewLifecycle(context) {
        override fun onTemplateDownloadFailed(item: Template?) {
            // The superclass handler runs first, so the base lifecycle behaviour still happens
            // before the report.
            super.onTemplateDownloadFailed(item)

            // Unlike the DX callbacks, this reports every download failure without any condition.
            // It has no dxError entry and reuses the render-failure message.
            ErrorReporter.report(
                50006,
                "render template fail",
                mapOf("template" to (item?.toString() ?: "")),
            )
        }

        override val name: String
            get() = "CyberRenderObserverFeature"
    }
}
