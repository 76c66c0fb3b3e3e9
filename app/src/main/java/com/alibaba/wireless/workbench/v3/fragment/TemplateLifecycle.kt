/*
 * Hooks the Cyber view lifecycle's template-download success and forwards the downloaded template,
 * which may be null, to the fragment's tryTopFix.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Template

class TemplateLifecycle(context: CyberContext, private val fragment: WorkbenchFragmentV3) :
    EmptyCyberViewLifecycle(context) {
    override fun onTemplateDownloadSucceed(template: Template?) {
        fragment.tryTopFix(template)
    }
}
