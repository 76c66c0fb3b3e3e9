package com.alibaba.wireless.detail_dx.pop.odyacht

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import popwindow.cybert.PopWindowFactory

class ODPopContainerFactory: PopWindowFactory() {
    override fun onCreateCustomContainer(activity: Activity?, handler: Handler?, config: PopWindowConfig?): IPageContainer? {
        // A missing activity, config or url yields no container.
        if (activity == null || config == null || TextUtils.isEmpty(config.url)) return null
        // Content types are matched case-insensitively; unknown types fall back to the base
        // factory.
        return when (config.contentType.toUpperCase()) {
            "OD_H5" -> {
                ODH5PageContainer(config.url!!, handler, config)
            }
            "OD_PRE_RENDER_H5" -> {
                ODPreRenderPageContainer(config.url!!, handler, config)
            }
            "QUICK_ORDER_SKU" -> {
                QuickOrderSkuPop(config.url!!, handler, config)
            }
            else -> {
                super.onCreateCustomContainer(activity, handler, config)
            }
        }
    }
}
