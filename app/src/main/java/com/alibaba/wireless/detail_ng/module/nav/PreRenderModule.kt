/*
 * At the navigation stage, asks the context's pre-render manager to create views asynchronously,
 * passing null.
 */
package com.alibaba.wireless.detail_ng.module.nav

import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule

/**
 * 页面预渲染
 */
class PreRenderModule(context: DetailContext) : EmptyModule(context) {

    override fun runInNav() {
        detailContext.preRenderManager.asyncPreCreateViews(null)
    }
}
