/*
 * Callback invoked when the interactive period allows deferred work.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list

interface InteractivePeriodListener {

    fun supportAction()
}
