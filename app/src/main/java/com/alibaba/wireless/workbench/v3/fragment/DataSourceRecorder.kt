/*
 * Records each received string as the dataSource tag of the page-load span, through
 * FalcoSpanRecorder.
 */
package com.alibaba.wireless.workbench.v3.fragment

import com.taobao.analysis.v3.FalcoBusinessSpan
import tracing.FalcoSpanRecorder

class DataSourceRecorder(private val pageLoadSpan: FalcoBusinessSpan) : (String) -> Unit {
    override fun invoke(it: String) {
        FalcoSpanRecorder.setTag(pageLoadSpan, "dataSource", it)
    }
}
