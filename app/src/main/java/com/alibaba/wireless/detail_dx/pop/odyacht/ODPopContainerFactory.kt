/*
 * Builds a popup page container by picking the container class from the config's content type, and
 * passes each one the source url, the handler and the config.
 */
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
        if (activity == null || config == null || TextUtils.isEmpty(config.sourceUrl)) return null
        // Content types are matched case-insensitively; unknown types fall back to the base
        // factory.
        return when (config.contentType.uppercase()) {
            "OD_H5" -> {
                // The non-null assertion holds because the guard above has already returned for a
                // null or empty source url.
                ODH5PageContainer(config.sourceUrl!!, handler, config)
            }
            "OD_PRE_RENDER_H5" -> {
                ODPreRenderPageContainer(config.sourceUrl!!, handler, config)
            }
            "QUICK_ORDER_SKU" -> {
                QuickOrderSkuPop(config.sourceUrl!!, handler, config)
            }
            else -> {
                // Any other content type, including an empty one, goes to the base factory with
                // the same arguments.
                super.onCreateCustomContainer(activity, handler, config)
            }
        }
    }
}
