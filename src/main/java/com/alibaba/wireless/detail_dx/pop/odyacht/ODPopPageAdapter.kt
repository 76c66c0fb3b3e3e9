/*
 * Chooses the page container for a popup window from its config's content type, falling back to
 * the default adapter for unknown types.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig

class ODPopPageAdapter : DefaultPopPageAdapter() {
    override fun onCreateCustomContainer(activity: Activity?, handler: Handler?, config: PopWindowConfig?): IPageContainer? {
        // No container is made without an Activity, a config and a non-empty content URL, so the
        // !! uses below have a value.
        if (activity == null || config == null || TextUtils.isEmpty(config.contentUrl)) {
            return null
        }
        // Matching is case-insensitive: a type of "od_h5" becomes "OD_H5" and selects
        // ODH5PageContainer.
        val contentType = config.contentType.uppercase()
        return when (contentType) {
            "OD_H5" -> {
                ODH5PageContainer(config.contentUrl!!, handler, config)
            }
            "QUICK_ORDER_SKU" -> {
                QuickOrderSkuContainer(config.contentUrl!!, handler, config)
            }
            ODH5PreRenderPageContainer.TYPE -> {
                ODH5PreRenderPageContainer(config.contentUrl!!, handler, config)
            }
            else -> super.onCreateCustomContainer(activity, handler, config)

        }

    }
}
