/*
 * Runnable that carries one of two deferred jobs, chosen by which constructor built it. The first
 * forwards a template deploy request, options and callback to FBTemplateDecider.b. The second
 * passes two shared error flags, the workbench fragment and the first-limit load span to
 * WorkbenchFragmentV3LoadRequest1.onRequestFail. Each constructor fills only the fields its job
 * uses and sets the rest to null. kind records which set is filled so run can dispatch to the
 * matching call.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.braletro.deploy.FBTemplateDecider
import com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg
import com.braletro.deploy.model.FBDeployReq
import com.braletro.deploy.model.FBPackUpdateOptions
import com.taobao.analysis.v3.FalcoBusinessSpan
import kotlin.jvm.internal.Ref

class DeferredTask : Runnable {
    private companion object {
        /**
         * Only these two values are ever stored in kind, and run has one branch for each.
         */
        const val KIND_DYNAMIC_TEMPLATE = 1
        const val KIND_SHOW_NET_WORK_ERROR = 0
    }

    val kind: Int
    /**
     * The BooleanRef holders are stored by reference. onRequestFail therefore sees the flag values
     * as they are when the task runs, not when it was built.
     */
    val fromGlobalNetError: Ref.BooleanRef?
    val hasDynamicTemplateError: Ref.BooleanRef?
    val fbTemplateDecider: FBTemplateDecider?
    val fbDeployReq: FBDeployReq?
    val options: FBPackUpdateOptions?
    val callback: FBTemplateDeciderCallbackFileFromPkg?
    val fragment: WorkbenchFragmentV3?
    val firstLimitLoadSpan: FalcoBusinessSpan?

    constructor(
        fbTemplateDecider: FBTemplateDecider,
        fbDeployReq: FBDeployReq,
        options: FBPackUpdateOptions,
        callback: FBTemplateDeciderCallbackFileFromPkg,
    ) {
        // For the template job, the error flags, fragment and span stay null.
        kind = KIND_DYNAMIC_TEMPLATE
        fromGlobalNetError = null
        hasDynamicTemplateError = null
        this.fbTemplateDecider = fbTemplateDecider
        this.fbDeployReq = fbDeployReq
        this.options = options
        this.callback = callback
        fragment = null
        firstLimitLoadSpan = null
    }

    constructor(
        fromGlobalNetError: Ref.BooleanRef,
        fragment: WorkbenchFragmentV3,
        hasDynamicTemplateError: Ref.BooleanRef,
        firstLimitLoadSpan: FalcoBusinessSpan,
    ) {
        // For the network-error job, all template-related fields stay null.
        kind = KIND_SHOW_NET_WORK_ERROR
        this.fromGlobalNetError = fromGlobalNetError
        this.hasDynamicTemplateError = hasDynamicTemplateError
        this.fragment = fragment
        fbTemplateDecider = null
        fbDeployReq = null
        options = null
        callback = null
        this.firstLimitLoadSpan = firstLimitLoadSpan
    }

    /**
     * The !! assertions hold because each kind's fields come from non-null constructor parameters.
     * The other kind's null fields are never read on that branch.
     */
    override fun run() {
        when (kind) {
            KIND_DYNAMIC_TEMPLATE -> fbTemplateDecider!!.b(
                fbDeployReq!!,
                options!!,
                callback!!,
            )
            KIND_SHOW_NET_WORK_ERROR -> WorkbenchFragmentV3LoadRequest1.onRequestFail(
                fromGlobalNetError!!,
                fragment!!,
                hasDynamicTemplateError!!,
                firstLimitLoadSpan!!,
            )
        }
    }
}
