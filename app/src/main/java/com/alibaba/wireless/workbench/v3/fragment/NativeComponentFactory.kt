/*
 * Supplies the native component for a Cyber context. It uses the tab pager from the workbench
 * fragment, or, after logging an error, builds a new WorkbenchTabPager when the context holds some
 * other fragment.
 */
package com.alibaba.wireless.workbench.v3.fragment

import android.content.Context
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.workbench.v3.view.WorkbenchTabPager
import logging.AppLog

object NativeComponentFactory : (Context, CyberContext) -> INativeComponent {
    override fun invoke(context: Context, cyberContext: CyberContext): INativeComponent {
        return if (cyberContext.fragment is WorkbenchFragmentV3) {
            (cyberContext.fragment as WorkbenchFragmentV3).getWorkbenchTabPager(context, cyberContext)
        } else {
            AppLog.errorText("WorkbenchFragmentV3", "cyberContext.fragment is not WorkbenchFragmentV3")
            // The fallback pager is built from the same context and cyberContext.
            return WorkbenchTabPager(context, cyberContext)
        }
    }
}
