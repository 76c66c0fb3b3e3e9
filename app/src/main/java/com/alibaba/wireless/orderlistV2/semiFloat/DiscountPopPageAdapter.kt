/*
 * Builds the pop window's content container from the config's content URL and hands it the stored
 * local page data, so setLocalPageData must be called before the container is created.
 */
package com.alibaba.wireless.orderlistV2.semiFloat

import android.app.Activity
import android.os.Handler
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter
import com.alibaba.wireless.popwindow.container.CybertContainer
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig

class DiscountPopPageAdapter() : DefaultPopPageAdapter() {
    private var localPageData: String = ""

    override fun onCreateCustomContainer(
        context: Activity?,
        handler: Handler?,
        config: PopWindowConfig?
    ): IPageContainer? {
        // A null config gives the container a null content URL and config.
        val container = CybertContainer(config?.contentUrl, handler, config)
        container.setLocalPageData(localPageData)
        return container
    }

    fun setLocalPageData(data: String) {
        localPageData = data
    }
}
