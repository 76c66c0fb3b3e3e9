/*
 * Picks a page container for a popup config: a missing activity, config or content url gives null.
 * Otherwise the upper-cased content type selects the pre-render H5, plain H5 or quick-order
 * container, and any other type is left to the default adapter.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig

class ODPopPageAdapter : DefaultPopPageAdapter() {

    override fun onCreateCustomContainer(activity: Activity?, handler: Handler?, config: PopWindowConfig?): IPageContainer? {
        if (activity == null) return null
        if (config == null) return null
        if (TextUtils.isEmpty(config.contentUrl)) return null
        // Because of uppercase(), "od_h5" also matches; the !! calls are covered by the isEmpty
        // check, which is true for null.
        return when (config.contentType.uppercase()) {
            ODH5PreRenderPageContainer.TYPE -> ODH5PreRenderPageContainer(config.contentUrl!!, handler, config)
            "OD_H5" -> ODH5PageContainer(config.contentUrl!!, handler, config)
            "QUICK_ORDER_SKU" -> QuickOrderSkuContainer(config.contentUrl!!, handler, config)
            else -> super.onCreateCustomContainer(activity, handler, config)
        }
    }
}
